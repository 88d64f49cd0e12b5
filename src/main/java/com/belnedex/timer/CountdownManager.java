/*
 * A single shared countdown that publishes remaining and elapsed milliseconds through two LiveData
 * holders, ticking once a second. start cancels any running timer before beginning a new one, stop
 * only cancels, and setOffset adds a carried-over amount to every elapsed value posted afterwards.
 */
package com.belnedex.timer;

import android.os.CountDownTimer;

import androidx.lifecycle.MutableLiveData;

public class CountdownManager {

    private static CountdownManager instance;

    private MutableLiveData<Long> remaining = new MutableLiveData<>();

    private MutableLiveData<Long> elapsed = new MutableLiveData<>();// 耗时
    private CountDownTimer timer;
    private long offset = 0;

    private CountdownManager() {
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Synchronized so two threads cannot both see null and build separate instances.
     */
    public static synchronized CountdownManager getInstance() {
        if (instance == null) {
            instance = new CountdownManager();
        }
        return instance;
    }

    /**
     * 同一个计时器，每次 start 的时候需要传入对应的期望时间
     * 已用时间 = 本次已走的时间 + offset
     */
    private void startTimer(long future) {
        cancelTimer();
        // Ticks every 1000 ms; with future 60000 and offset 5000, a tick at 45000 remaining posts
        // elapsed 20000 and remaining 45000.
        timer = new CountDownTimer(future, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                setElapsed(future - millisUntilFinished + offset);
                setRemaining(millisUntilFinished);
            }

            // On finish the whole run has elapsed and nothing remains.
            @Override
            public void onFinish() {
                setElapsed(future + offset);
                setRemaining(0L);
            }
        };
        timer.start();
    }

    private void setRemaining(long v) {
        // postValue lets ticks come from any thread, but getValue may still return the older value
        // until the main thread applies it.
        remaining.postValue(v);
    }

    private void setElapsed(long v) {
        elapsed.postValue(v);
    }

    public MutableLiveData<Long> getRemaining() {
        return remaining;
    }

    /**
     * Reads 0 until the first elapsed value has been applied.
     */
    public long getElapsedValue() {
        return elapsed.getValue() == null ? 0L : elapsed.getValue();
    }

    public MutableLiveData<Long> getElapsed() {
        return elapsed;
    }

    /**
     * Posts nothing, so remaining and elapsed keep their last values after a stop.
     */
    public void stop() {
        cancelTimer();
    }

    public void start(long duration) {
        startTimer(duration);
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }
}
