/*
 * Shows the earned reward by passing the title and message to AddTimeDialog, with
 * AddTimeResultView as the content.
 */
package com.belnedex.home;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The add-time dialog shown once a reward is earned: title and message on AddTimeResultView, whose
 * only button adds the time.
 */
public class RewardedTimeDialog extends AddTimeDialog {

    public RewardedTimeDialog(AppCompatActivity activity) {
        super(activity);
    }

    public void setMessage(String message) {
        setMessageText(message);
    }

    public void setTitle(String title) {
        setTitleText(title);
    }

    /**
     * Supplies the single-button result view.
     */
    @Override
    protected AddTimeView createView(AppCompatActivity activity) {
        return new AddTimeResultView(activity);
    }
}
