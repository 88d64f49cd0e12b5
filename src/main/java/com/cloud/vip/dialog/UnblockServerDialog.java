/*
 * Shows a non-cancelable dialog offering to connect to a region once a rewarded ad is ready.
 * setRegionCode has to be called before the dialog is created, because onCreate passes the code to
 * the UnblockServerView it builds. show then starts the spinner, requests the ad and records the
 * plan view with VipTracker. The view's connect and close clicks go to the optional
 * Dialogs.Listener and then dismiss the dialog.
 */
package com.cloud.vip.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import cloud.brisarex.app.BaseDialog;
import cloud.brisarex.dialog.Dialogs;
import cloud.brisarex.dialog.SimpleDialogListener;

import base.util.log.Logger;

import app.cloud.vip.R;
import app.ads.config.AdManager;
import app.vip.data.VipTracker;

public class UnblockServerDialog extends BaseDialog {
    private UnblockServerView unblockServerView;
    private Dialogs.Listener listener;
    private String regionCode;

    public UnblockServerDialog(AppCompatActivity activity) {
        this(activity, R.style.RatingDialog);
    }

    public UnblockServerDialog(@NonNull AppCompatActivity activity, int themeResId) {
        super(activity, themeResId);
    }

    /**
     * With no region code nothing is requested, so the connect button keeps the disabled state the
     * view starts with.
     */
    private void registerAdCallback() {
        if (TextUtils.isEmpty(regionCode)) {
            return;
        }
        // enable the connect button once the ad reports success
        AdManager.getInstance().showRewardedInterstitial((adUnit, rewarded) -> {
            Logger.debug("unblock server " + rewarded);
            // A loaded ad enables the button; a failed load stops the spinner and shows the failure
            // text, unless another unit has already enabled the button.
            if (unblockServerView != null && (rewarded || !unblockServerView.findViewById(R.id.tap_to_connect_rl).isEnabled())) unblockServerView.setTapConnectEnable(rewarded);
        });
    }

    /**
     * Skipped without a region code, like registerAdCallback, so the spinner never starts for an
     * ad that is never requested.
     */
    private void showAdLoading() {
        if (unblockServerView != null && !TextUtils.isEmpty(regionCode)) {
            unblockServerView.setAdLoading();
        }
    }

    public void setListener(Dialogs.Listener listener) {
        this.listener = listener;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    /**
     * Both callbacks forward to the outer listener before dismissing, so that listener runs while
     * the dialog is still showing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unblockServerView = new UnblockServerView(getActivity());
        unblockServerView.setRegionCode(regionCode);
        unblockServerView.setListener(new SimpleDialogListener() {
            @Override
            public void onPositiveClick() {
                if (listener != null) listener.onPositiveClick();
                dismiss();
            }
            @Override
            public void onNegativeClick() {
                if (listener != null) listener.onNegativeClick();
                dismiss();
            }

            @Override
            public void onClick(View view) {
                super.onClick(view);
            }
        });
        setContentView(unblockServerView);
        setCancelable(false);
    }

    /**
     * super.show comes first because it triggers onCreate on first display, which builds
     * unblockServerView before the spinner and ad callback use it.
     */
    @Override
    public void show() {
        super.show();
        showAdLoading();
        registerAdCallback();
        VipTracker.trackShowPlan("dialog");
    }
}
