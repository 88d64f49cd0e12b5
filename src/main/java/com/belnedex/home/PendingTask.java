/*
 * Pairs a handler with the runnable posted to it, so the post can be withdrawn later.
 */
package com.belnedex.home;

import android.os.Handler;

/**
 * A runnable posted to a handler that can be taken back before it runs.
 */
public class PendingTask {

    private final Handler handler;
    private final Runnable task;

    public PendingTask(Handler handler, Runnable task) {
        this.handler = handler;
        this.task = task;
    }

    public void cancel() {
        // Removes every still-queued post of this runnable; one that already ran or is running is
        // not affected.
        handler.removeCallbacks(task);
    }
}
