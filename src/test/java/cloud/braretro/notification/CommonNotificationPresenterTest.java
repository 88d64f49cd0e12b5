/*
 * Checks the time-left alert, which uses notification id 1002, as WorkManager work under one tag.
 * Scheduling replaces any pending work and turns into a JobScheduler job with a minimum delay.
 * Running that work posts the alert on the important channel, a value of 0 posts it at once, and
 * cancelAllNotifications removes both the work and the alert. setUp posts a CONNECTED core state
 * before each test.
 */
package cloud.braretro.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.belnedex.gamebooster.R;
import com.obsalor.tahiti.bean.CoreServiceState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import common.vpn.model.error.ErrorCode;
import core.service.client.ServiceStateProvider;
import core.service.client.state.CoreStates;

/** The time-left alert: scheduled as tagged work, posted when the work runs, cancelled with it. */
@RunWith(RobolectricTestRunner.class)
public class CommonNotificationPresenterTest {
    /**
     * The tag under which the presenter enqueues its work. The test uses it to query WorkManager.
     */
    private static final String TAG = "CommonNotificationPresenter";
    private Application app;
    private NotificationManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The alert is for a running boost.
        ServiceStateProvider.get(app).postState(new CoreServiceState(CoreStates.CONNECTED, ErrorCode.NONE, 0));
    }

    /**
     * Only ENQUEUED entries are kept, because cancelled or finished work stays queryable by tag.
     */
    private List<WorkInfo> enqueued() throws Exception {
        List<WorkInfo> result = new ArrayList<>();
        for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosByTag(TAG).get()) {
            if (info.getState() == WorkInfo.State.ENQUEUED) {
                result.add(info);
            }
        }
        return result;
    }

    private String alertTitle() {
        Notification n = shadowOf(manager).getNotification(1002);
        // Returns null when id 1002 has not been posted, which lets tests assert that no alert
        // exists yet.
        return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    @Test
    public void scheduledAlertWaitsItsDelayThenTheWorkerPostsIt() throws Exception {
        CommonNotificationPresenter.scheduleNotification(app, 20);
        // The second call replaces the work from the first, so only the argument 10 is left in
        // effect.
        CommonNotificationPresenter.scheduleNotification(app, 10);

        // A new schedule replaces the earlier one.
        List<WorkInfo> work = enqueued();
        assertEquals(1, work.size());
        List<JobInfo> jobs = app.getSystemService(JobScheduler.class).getAllPendingJobs();
        // Exactly one pending job is expected, which shows the replaced work did not leave a job
        // behind.
        assertEquals(1, jobs.size());
        long latency = jobs.get(0).getMinLatencyMillis();
        // With an argument of 10 the job's minimum latency must be more than 9 minutes and at most
        // 10.
        assertTrue(String.valueOf(latency), latency > TimeUnit.MINUTES.toMillis(9) && latency <= TimeUnit.MINUTES.toMillis(10));
        assertNull(alertTitle());

        // What the job scheduler does when the delay has passed.
        WorkManagerImpl.getInstance(app).startWork(work.get(0).getId().toString());
        // Polls for up to 10 seconds, idling the main looper, until the worker reports SUCCEEDED.
        long deadline = System.currentTimeMillis() + 10000;
        while (WorkManager.getInstance(app).getWorkInfoById(work.get(0).getId()).get().getState() != WorkInfo.State.SUCCEEDED
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(app.getString(R.string.time_left_notification_title), alertTitle());
        // The alert is posted on channel_important, and that channel must exist afterwards.
        assertEquals("channel_important", shadowOf(manager).getNotification(1002).getChannelId());
        assertNotNull(manager.getNotificationChannel("channel_important"));
    }

    @Test
    public void underFiveMinutesLeftPostsAtOnceAndCancelRemovesWorkAndAlert() throws Exception {
        // With an argument of 0 the alert is posted right away and no work is queued.
        CommonNotificationPresenter.scheduleNotification(app, 0);

        assertEquals(app.getString(R.string.time_left_notification_title), alertTitle());
        assertTrue(enqueued().isEmpty());

        CommonNotificationPresenter.scheduleNotification(app, 25);
        // Cancelling straight after a new schedule removes both the queued work and the alert that
        // was already posted.
        CommonNotificationPresenter.cancelAllNotifications(app);

        assertNull(alertTitle());
        assertTrue(enqueued().isEmpty());
    }
}
