/*
 * Exposes a custom ad config as LiveData fields for a view and runs a skip countdown.
 * startCountdown drives a Timer whose ticks hop to the main thread and lower the count by one each
 * second. An observer registered in the constructor stops the timer and enables skip once the
 * count reaches 0. setConfig fills the display fields, and showAd passes the same config to
 * AdClickHandler.
 */
package com.cloud.vip.ad.presentation;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.cloud.vip.ad.AdCallback;
import com.cloud.vip.ad.bean.CustomAdCfg;

import lib.common.util.ThreadUtils;

import java.util.Timer;
import java.util.TimerTask;

public class CustomAdViewModel extends AndroidViewModel {
    private final static int COUNTDOWN_SECONDS = 3;

    private CustomAdCfg adConfig = null;

    private Timer timer = null;

    private MutableLiveData<String> titleData = new MutableLiveData<>(),
        contentData = new MutableLiveData<>(),
        imageData = new MutableLiveData<>(),
        actionBtnData = new MutableLiveData<>();

    private MutableLiveData<Boolean> skipEnabledData = new MutableLiveData<>();
    private MutableLiveData<Integer> countdownData = new MediatorLiveData<>();

    public CustomAdViewModel(@NonNull Application application) {
        super(application);

        skipEnabledData.setValue(false);
        countdownData.setValue(COUNTDOWN_SECONDS);

        // observeForever needs no lifecycle owner, so this runs on every change while the observer
        // stays registered.
        countdownData.observeForever(countdown -> {
            if (null != countdown && countdown <= 0) {
                cancelTimer();
                skipEnabledData.setValue(true);
            }
        });
    }

    private void cancelTimer() {
        if (null == timer) {
            return;
        }

        timer.cancel();
        timer = null;
    }

    /**
     * Called on the main thread from the timer. The constructor's initial 3 keeps getValue
     * non-null, and at 0 the value is left unchanged, so the zero check fires once.
     */
    private void tickCountdown() {
        int countdown = countdownData.getValue();
        if (countdown <= 0) {
            return;
        }

        countdownData.setValue(countdown - 1);
    }

    @Override
    protected void onCleared() {
        cancelTimer();
    }

    public void showAd(AdCallback callback) {
        AdClickHandler.handleClick(getApplication().getApplicationContext(), adConfig, callback);
    }

    public LiveData<String> getActionBtn() {
        return actionBtnData;
    }

    public LiveData<String> getContent() {
        return contentData;
    }

    public LiveData<String> getImage() {
        return imageData;
    }

    public LiveData<Boolean> getSkipEnabled() {
        return skipEnabledData;
    }

    public LiveData<Integer> getCountdown() {
        return countdownData;
    }

    public LiveData<String> getTitle() {
        return titleData;
    }

    /**
     * The first tick runs at once, so starting from 3 the count reads 2 at 0 s, 1 at 1 s and 0 at
     * 2 s, when skip turns on. Restarting cancels the old timer but does not reset the count.
     */
    public void startCountdown() {
        cancelTimer();

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ThreadUtils.runOnMainThread(() -> tickCountdown());
            }
        }, 0, 1000);
    }

    /**
     * LiveData.setValue requires the main thread. showAd uses adConfig, which stays null until
     * this is called.
     */
    public void setConfig(@NonNull CustomAdCfg config) {
        adConfig = config;
        titleData.setValue(adConfig.getTitle());
        contentData.setValue(adConfig.getContent());
        imageData.setValue(adConfig.getImg());
        actionBtnData.setValue(adConfig.getActionBtn());
    }
}
