/*
 * Checks VpnStateUtils. addTime extends the stored disconnect time by a number of minutes,
 * counting from the stored time while it is still ahead and from now once it has passed. isBusy
 * decides which core states count as busy, depending on a flag.
 */
package lib.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.settings.AppSettings;
import core.service.client.state.CoreStates;

@RunWith(RobolectricTestRunner.class)
public class VpnStateUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void addTimeMovesTheDisconnectTimeByTheMinutesGiven() {
        // Ten minutes ahead (600,000 ms), so the stored time is still in the future when addTime
        // runs.
        long later = System.currentTimeMillis() + 10 * 60_000L;
        AppSettings.getInstance().setDisconnectMillis(later);

        VpnStateUtils.addTime(context, VpnStateUtils.getRewardTime());

        // This holds only if getRewardTime returns 30. The expected time is later + 1,800,000 ms,
        // which is 40 minutes after now.
        assertEquals(later + 30 * 60_000L, AppSettings.getInstance().getDisconnectMillis());
    }

    @Test
    public void addTimeAfterThePassedDisconnectTimeCountsFromNow() {
        // 1000 ms after the epoch is long past, so the new time must count from now: at least
        // before + 604,800,000 ms, which is 10080 minutes.
        AppSettings.getInstance().setDisconnectMillis(1000L);
        long before = System.currentTimeMillis();

        VpnStateUtils.addTime(context, 10080);

        assertTrue(AppSettings.getInstance().getDisconnectMillis() >= before + 10080 * 60_000L);
    }

    @Test
    public void busyWhileARunIsUnderWay() {
        // The flag decides STOPPING: it is busy with true and not busy with false. TESTING is busy
        // with true, while CONNECTED and IDLE are not.
        assertTrue(VpnStateUtils.isBusy(context, CoreStates.TESTING, true));
        assertTrue(VpnStateUtils.isBusy(context, CoreStates.STOPPING, true));
        assertFalse(VpnStateUtils.isBusy(context, CoreStates.STOPPING, false));
        assertFalse(VpnStateUtils.isBusy(context, CoreStates.CONNECTED, true));
        assertFalse(VpnStateUtils.isBusy(context, CoreStates.IDLE, true));
    }
}
