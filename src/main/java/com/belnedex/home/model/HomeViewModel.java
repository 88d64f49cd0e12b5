package com.belnedex.home.model;

import androidx.lifecycle.ViewModel;

/**
 * The home screen's ViewModel; the screen keeps its state in the shared providers.
 */
public class HomeViewModel extends ViewModel {
}
