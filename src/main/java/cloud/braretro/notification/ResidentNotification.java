/*
 * Posts and cancels one ongoing notification, id 1005, on the "channel_resident" channel. It
 * titles the notification with the app name plus " is OFF", uses a squared switch-off bitmap as
 * its large icon, and opens the app with action 10008 when tapped. VpnServiceNotification shows it
 * when the VPN foreground notification is destroyed and cancels it on each foreground update, so
 * at most one of the two stays visible.
 */
package cloud.braretro.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import app.core.util.SettingsHolder;
import app.common.AppResources;

public class ResidentNotification {

    private static final int NOTIFICATION_RESIDENT_ID = 1005;

    public static void show(@NonNull Context context) {
        // The application context is used for the notification and its PendingIntent, whatever
        // context the caller passes.
        postNotification(context.getApplicationContext());
    }

    private static void postNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Ongoing is set to true, so the user cannot swipe the notification away; it only goes
        // away through cancel or a repost.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_resident")
                .setWhen(0)
                .setOngoing(true)
                .setColor(context.getResources().getColor(AppResources.color.colorAccent))
                .setTicker(context.getString(AppResources.string.app_name))
                .setContentTitle(context.getString(AppResources.string.app_name) + " is OFF")
                .setContentText(context.getString(AppResources.string.resident_notification_str))
                .setLargeIcon(IconUtils.createSquareIcon(BitmapFactory.decodeResource(context.getResources(), AppResources.drawable.ic_switch_off)))
                .setSmallIcon(AppResources.drawable.ic_notify)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                ;

        // The launch intent is looked up for the package name that SettingsHolder holds; it is
        // null when that package has no launchable activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(SettingsHolder.getInstance().getPackageName());

        // 10008 is both the launch extra and the request code. Without a launch intent, no tap
        // action is set. FLAG_IMMUTABLE is required from Android 12 on.
        if (intent != null) {
            intent.putExtra("key_extra_action", 10008);
            builder.setContentIntent(PendingIntent.getActivity(context,
                    10008, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // Any failure while posting is printed and swallowed, so show never throws from notify.
        try {
            manager.notify(NOTIFICATION_RESIDENT_ID, builder.build());
        } catch (Throwable throwable) {
            throwable.printStackTrace();

        }

    }


    /**
     * Cancels by the same id 1005 that postNotification uses; if nothing is posted under that id,
     * nothing visible happens.
     */
    public static void cancel(@NonNull Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_RESIDENT_ID);
    }


}
