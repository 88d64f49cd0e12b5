/*
 * Drives the shared CountdownManager singleton on the main looper and checks its remaining and
 * elapsed values. Remaining counts down from the duration given to start. Elapsed adds the time
 * run so far to the offset. tearDown stops the timer and clears the offset because the same
 * instance serves every test.
 */
package com.belnedex.timer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CountdownManagerTest {

    private final CountdownManager timer = CountdownManager.getInstance();

    @After
    public void tearDown() {
        timer.stop();
        timer.setOffset(0);
    }

    private static void advance(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void elapsedCountsThisRunPlusTheOffsetWhileRemainingCountsDown() {
        timer.setOffset(120000);
        timer.start(60000);
        advance(15);

        assertEquals(45000L, (long) timer.getRemaining().getValue());
        assertEquals(135000L, timer.getElapsedValue());
    }

    @Test
    public void restartReplacesTheOldTimerAndStopFreezesBothValues() {
        timer.start(60000);
        advance(10);
        // The offset set here applies to the next start, and the 10 s of the first run do not
        // carry over. Elapsed is 10000 plus 5000, giving 15000, and remaining is 30000 minus 5000,
        // giving 25000.
        timer.setOffset(10000);
        timer.start(30000);
        advance(5);
        assertEquals(25000L, (long) timer.getRemaining().getValue());
        assertEquals(15000L, timer.getElapsedValue());

        timer.stop();
        advance(5);
        assertEquals(25000L, (long) timer.getRemaining().getValue());
        assertEquals(15000L, (long) timer.getElapsed().getValue());
    }
}
