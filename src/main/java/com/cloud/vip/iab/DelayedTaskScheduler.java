/*
 * Runs callbacks after a delay through ThreadUtils, each under an id that cancelTask can withdraw
 * first. A shared static set holds the ids still pending. A delayed callback runs only if its id
 * is still in the set, and it removes the id before running, so it runs at most once.
 */
package com.cloud.vip.iab;

import androidx.annotation.Nullable;
import androidx.annotation.AnyThread;
import androidx.annotation.MainThread;

import lib.common.util.ThreadUtils;

import java.util.HashSet;
import java.util.Set;

public class DelayedTaskScheduler {
    private static int taskCounter = 0;
    private static Set<Integer> pendingTaskIds = new HashSet<>();

    /**
     * The removal is itself posted through ThreadUtils, so it only cancels if it runs before the
     * delayed callback checks the set.
     */
    @AnyThread
    public static void cancelTask(final int taskId) {
        ThreadUtils.post(new Runnable() {
            public void run() {
                if (pendingTaskIds.contains(taskId)) {
                    pendingTaskIds.remove(taskId);
                }
            }
        });
    }

    @MainThread
    public static int postDelayed(@Nullable Runnable runnable, long delayMillis) {
        final int taskId = ++taskCounter;
        pendingTaskIds.add(taskId);
        ThreadUtils.postDelayed(new Runnable() {
            public void run() {
                if (pendingTaskIds.contains(taskId)) {
                    pendingTaskIds.remove(taskId);
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }
        }, delayMillis);
        return taskCounter;
    }
}
