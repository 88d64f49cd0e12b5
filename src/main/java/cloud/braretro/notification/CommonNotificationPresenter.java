package cloud.braretro.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.core.util.SettingsHolder;
import app.common.AppResources;
import com.obsalor.tahiti.bean.CoreServiceState;
import core.service.client.ServiceStateProvider;
import core.service.client.state.CoreStates;

import java.util.concurrent.TimeUnit;

/**
 * Worker that posts the alert once its delay has passed. The static helpers post and cancel
 * notifications by fixed ids: 1002 for alerts and 1004 for status.
 */
public class CommonNotificationPresenter extends Worker {
    private static final String TAG = "CommonNotificationPresenter";


    public CommonNotificationPresenter(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void cancelStatusNotification(Context context) {
        cancelNotification(context,1004);
    }

    public static void cancelAlertNotification(Context context) {
        cancelNotification(context,1002);
    }

    /**
     * Calls cancelAllWorkByTag(TAG) and cancels the status notification before anything else. A
     * delay of zero or less refreshes at once and builds no work request. Otherwise a request
     * tagged TAG is built with delayMinutes in minutes.
     */
    public static void scheduleNotification(@NonNull Context context, int delayMinutes) {
        WorkManager.getInstance(context).cancelAllWorkByTag(TAG);
        cancelNotification(context, 1004);
        if (delayMinutes <= 0) {
            refreshNotification(context.getApplicationContext());
            return;
        }
        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(CommonNotificationPresenter.class)
                .addTag(TAG)
                .setInitialDelay(delayMinutes, TimeUnit.MINUTES)
                .build();

        WorkManager.getInstance(context).enqueue(work);
    }

    /**
     * actionCode is both the launch extra and the PendingIntent request code, so each action gets
     * its own PendingIntent. FLAG_CANCEL_CURRENT replaces an earlier one with the same code;
     * FLAG_IMMUTABLE is required from Android 12 on.
     */
    private static void showNotification(Context context, int notificationId, int actionCode, String title, String msg) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_important")
                .setWhen(0)
                .setAutoCancel(true)
                .setOngoing(false)
                .setColor(context.getResources().getColor(AppResources.color.colorAccent))
                .setTicker(context.getString(AppResources.string.app_name))
                .setContentTitle(title)
                .setSmallIcon(AppResources.drawable.ic_notify)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSubText(msg);

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(SettingsHolder.getInstance().getPackageName());
        // Without a launch intent for the package, the notification is posted with no tap action.
        if (intent != null) {
            intent.putExtra("key_extra_action", actionCode);
            builder.setContentIntent(PendingIntent.getActivity(context,
                    actionCode, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }

        // Posting failures are printed and swallowed; callers never see them.
        try {
            manager.notify(notificationId, builder.build());
        } catch (Throwable throwable) {
            throwable.printStackTrace();

        }

    }

    /**
     * Posts the alert 1002 while a boost is running (the core connected). HomeActivity schedules it
     * 5 minutes before the boost time runs out; a tap opens the home screen with action 10007,
     * which offers more time.
     */
    private static void refreshNotification(Context context) {
        CoreServiceState state = ServiceStateProvider.get(context).getState().getValue();
        if (state == null || !CoreStates.isConnected(state.getState())) {
            return;
        }
        showNotification(context, 1002, 10007,
                context.getString(AppResources.string.time_left_notification_title),
                context.getString(AppResources.string.time_left_notification_msg));
    }


    private static void clearNotificationState(Context context) {
        WorkManager.getInstance(context).cancelAllWorkByTag(TAG);
    }

    /**
     * Cancels only the alert id 1002 and the queued alert work; the status id 1004 stays.
     */
    public static void cancelAllNotifications(@NonNull Context context) {
        cancelNotification(context, 1002);
        clearNotificationState(context.getApplicationContext());

    }


    public static void cancelNotification(@NonNull Context context, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notificationId);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        refreshNotification(getApplicationContext());
        return ListenableWorker.Result.success();
    }
}
