/*
 * Starts the ad stack from an activity in four steps, run in this sequence: SDK bootstrap, ad
 * settings load, config factory setup, then AdManager.
 */
package com.belnedex.startup;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.belnedex.callback.AdConfigFactory;

import base.common.ads.settings.AdSettings;
import base.common.startup.SdkBootstrap;
import app.ads.config.AdManager;

public class AdsInitializer {

  public static void initAds(@NonNull AppCompatActivity activity) {
    Context context = activity.getApplicationContext();
    SdkBootstrap.init();
    // Settings are loaded with a null argument through the application context.
    AdSettings.getInstance(context).load(null);
    AdConfigFactory.getInstance(context).initialize();
    // Start AdManager
    AdManager.getInstance().init(activity);
  }

}
