/*
 * Checks that DelayedTaskScheduler runs a posted task on the main looper once its delay has
 * passed, hands out consecutive ids, and drops a task cancelled by its id.
 */
package com.cloud.vip.iab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DelayedTaskSchedulerTest {

    private static Runnable add(final List<String> ran, final String name) {
        return new Runnable() {
            @Override
            public void run() {
                ran.add(name);
            }
        };
    }

    @Test
    public void runsAfterTheDelayAndNotAfterACancel() {
        List<String> ran = new ArrayList<>();
        int kept = DelayedTaskScheduler.postDelayed(add(ran, "kept"), 1000);
        int cancelled = DelayedTaskScheduler.postDelayed(add(ran, "cancelled"), 1000);
        // Each post takes the next id, so the second post gets kept + 1.
        assertEquals(kept + 1, cancelled);
        DelayedTaskScheduler.cancelTask(cancelled);

        // At 500 ms neither task is due. At 1100 ms only the uncancelled task has run, which shows
        // cancelTask removed the pending post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(ran.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("[kept]", ran.toString());
    }
}
