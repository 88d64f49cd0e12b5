/*
 * Sets up the ad offer dialog by passing the message and button text to AddTimeDialog, and later
 * switches the same dialog to its result with showResult.
 */
package com.belnedex.home;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The add-time dialog that offers more time for an ad: its negative button, labelled by
 * setButtonText, plays the ad, and showResult shows the reward in the same dialog
 * (AddTimeRewardView).
 */
public class MoreTimeDialog extends AddTimeDialog {

    public MoreTimeDialog(AppCompatActivity activity) {
        super(activity);
    }

    public void setMessage(String message) {
        setMessageText(message);
    }

    public void setButtonText(String text) {
        setNegativeText(text);
    }

    public void showResult(String title, String message) {
        updateNegativeDone(title, message);
    }

    /**
     * Supplies AddTimeRewardView, the content that showResult later updates in place.
     */
    @Override
    protected AddTimeView createView(AppCompatActivity activity) {
        return new AddTimeRewardView(activity);
    }
}
