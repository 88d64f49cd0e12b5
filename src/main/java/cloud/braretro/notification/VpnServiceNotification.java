/*
 * Keeps the VPN service's foreground notification in step with the core state and ping results.
 * The constructor builds one NotificationCompat.Builder and subscribes the state and ping
 * observers to the provider's LiveData. Each observer edits that shared builder and then calls
 * update, which reposts the notification as foreground id 1 and removes the resident "off"
 * notification. Ping texts are kept in fields so the state observer can show the latest ones once
 * connected. destroy reverses this: it detaches the observers, leaves the foreground and shows the
 * resident notification again.
 */
package cloud.braretro.notification;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.format.Formatter;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.obsalor.tahiti.bean.CoreServiceState;
import com.obsalor.tahiti.bean.TrafficStats;
import com.obsalor.tahiti.coreservice.bg.ServiceNotification;
import com.obsalor.tahiti.coreservice.bg.VpnService;
import com.obsalor.tahiti.coreservice.ping.PingResult;

import base.util.log.Logger;
import app.common.AppResources;

import cloud.brisarex.app.CommonApplication;
import core.service.client.ServiceStateProvider;
import core.service.client.state.CoreStates;

public class VpnServiceNotification extends ServiceNotification {
    private static final String TAG = "VpnServiceNotification";
    private VpnService service;
    /**
     * This builder is shared by every observer; update always builds from whatever title and texts
     * it currently holds.
     */
    private NotificationCompat.Builder notificationBuilder;
    private LiveData<CoreServiceState> stateLiveData;
    private LiveData<PingResult> pingLiveData;
    /**
     * Both ping texts stay null until the first ping result arrives.
     */
    private String packetLossText;
    private String latencyText;

    /**
     * Every branch sets the title for its state and clears the sub text. Only the connected branch
     * keeps the content text, filling it from the latest ping texts; all other states clear it.
     * Null state is ignored.
     */
    private Observer<CoreServiceState> stateObserver = stateData -> {
        if (stateData == null) {
            return;
        }
        Logger.e("core service state on changed@state: " + stateData.getState() + ", error: " + stateData.getErrorCode() + ", progress: " + stateData.getProgress());
        String title;
        if (CoreStates.isIdle(stateData.getState())) {
            title = service.getString(AppResources.string.core_service_state_disconnected_1);
            notificationBuilder.setContentText(null);
            notificationBuilder.setSubText(null);
        } else if (CoreStates.isTesting(stateData.getState())) {
            title = service.getString(AppResources.string.core_service_state_testing_1);
            // For example, progress 30 gives the testing title plus " 30%", and progress 70
            // switches to the connecting title plus " 70%".
            if (stateData.getProgress() > 50) {
                title = service.getString(AppResources.string.core_service_state_connecting_1);
            }
            title += " " + stateData.getProgress() + "%";
            notificationBuilder.setContentText(null);
            notificationBuilder.setSubText(null);
        } else if (CoreStates.isConnecting(stateData.getState())) {
            title = service.getString(AppResources.string.core_service_state_connecting_1);
            notificationBuilder.setContentText(null);
            notificationBuilder.setSubText(null);
        } else if (CoreStates.isConnected(stateData.getState())) {
            title = service.getString(AppResources.string.core_service_state_connected_1);
            // If no ping result has arrived yet, the content text keeps whatever was last set on
            // the builder.
            updatePingInfo();
            notificationBuilder.setSubText(null);
        } else if (CoreStates.isStopping(stateData.getState())) {
            title = service.getString(AppResources.string.core_service_state_disconnecting_1);
            notificationBuilder.setContentText(null);
            notificationBuilder.setSubText(null);
        } else {
            title = service.getString(AppResources.string.app_name);
            notificationBuilder.setContentText(null);
            notificationBuilder.setSubText(null);
        }

        notificationBuilder.setContentTitle(title);

        update();
    };
    /**
     * The content text gets the upload and download speeds and the sub text the total bytes, all
     * formatted as file sizes.
     * Null data is ignored.
     */
    private Observer<TrafficStats> trafficObserver = trafficData -> {
        if (trafficData == null) {
            return;
        }
        // Upload (tx) fills the first slot of the traffic format and download (rx) the second,
        // both here and in the sub text.
        notificationBuilder
                .setContentText(service.getString(AppResources.string.core_service_notification_traffic,
                        service.getString(AppResources.string.core_service_notification_speed,
                                Formatter.formatFileSize(service,
                                        trafficData.getTxSpeed())),
                        service.getString(AppResources.string.core_service_notification_speed,
                                Formatter.formatFileSize(service,
                                        trafficData.getRxSpeed()))));

        notificationBuilder
                .setSubText(service.getString(AppResources.string.core_service_notification_traffic,
                        Formatter.formatFileSize(service,
                                trafficData.getTxBytes()),
                        Formatter.formatFileSize(service,
                                trafficData.getRxBytes())));

        Bitmap appBitmap = getTrafficIcon(service);
        if (appBitmap != null) {
            notificationBuilder.setLargeIcon(appBitmap);
        }
        update();
    };

    private Observer<PingResult> pingObserver = new Observer<PingResult>() {
        @Override
        public void onChanged(PingResult pingResult) {
            if (pingResult == null) {
                return;
            }
            // The casts truncate, so a latency of 42.9 is shown as "Latency:42ms".
            packetLossText = "Packet loss:" + (int) pingResult.packetLoss + "%";
            latencyText = "Latency:" + (int) pingResult.latency + "ms";
            // The texts show only while connected; the connected branch shows the latest ones.
            CoreServiceState state = stateLiveData.getValue();
            if (state != null && CoreStates.isConnected(state.getState())) {
                updatePingInfo();
            }
            // The update runs for every non-null result, even when the texts were not put on the
            // builder.
            update();
        }
    };

    public VpnServiceNotification(VpnService service) {
        this.service = service;
        // Tapping opens the main activity with action 4. Request code 1 with FLAG_CANCEL_CURRENT
        // replaces any earlier PendingIntent of that code; FLAG_IMMUTABLE is required from Android 12 on.
        notificationBuilder = new NotificationCompat.Builder(service, "vpn-core-service")
                .setWhen(0)
                .setColor(this.service.getResources().getColor(AppResources.color.colorAccent))
                .setTicker(this.service.getString(AppResources.string.app_name))
                .setContentTitle(this.service.getString(AppResources.string.app_name))
                .setContentIntent(PendingIntent.getActivity(
                        this.service,
                        1,
                        new Intent(this.service, ((CommonApplication) this.service.getApplication()).getMainActivityClass())
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("key_extra_action", 4),
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setSmallIcon(AppResources.drawable.ic_notify)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
        ;
        // Both LiveData instances are kept in fields, so destroy removes the observers from the
        // same objects they were added to.
        stateLiveData = ServiceStateProvider.get(service).getState();
        pingLiveData = ServiceStateProvider.get(service).getPingResult();

        // observeForever has no lifecycle owner, so these observers stay attached until destroy
        // removes them. If the state already holds a value, the state observer runs at once and
        // posts the notification.
        stateLiveData.observeForever(stateObserver);
        pingLiveData.observeForever(pingObserver);

        // This update puts the service in the foreground even when no state has been delivered
        // yet.
        update();
    }

    /**
     * Joins whichever ping texts exist, for example "Latency:42ms Packet loss:0%". With neither
     * set, the content text is left unchanged.
     */
    private void updatePingInfo() {
        String pingInfo = "";
        if (!TextUtils.isEmpty(latencyText)) {
            pingInfo = latencyText + " ";
        }
        if (!TextUtils.isEmpty(packetLossText)) {
            pingInfo += packetLossText;
        }

        if (!TextUtils.isEmpty(pingInfo)) {
            notificationBuilder.setContentText(pingInfo);
        }
    }

    @Override
    public void destroy() {
        Logger.e("destroy");
        // The observers are removed before stopForeground; otherwise a later state or ping change
        // would call update and put the service back in the foreground.
        pingLiveData.removeObserver(pingObserver);
        stateLiveData.removeObserver(stateObserver);
        // Passing true also removes the foreground notification.
        service.stopForeground(true);
        ResidentNotification.show(service.getApplicationContext());
    }

    @Override
    public void update() {
        // Reusing id 1 replaces the shown notification in place on every update.
        service.startForeground(1, notificationBuilder.build());
        ResidentNotification.cancel(service.getApplicationContext());
    }

    @Nullable
    private Bitmap getTrafficIcon(VpnService service) {
        return null;
    }


}
