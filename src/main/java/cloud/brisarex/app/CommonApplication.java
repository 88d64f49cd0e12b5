/*
 * Sets up the process before any activity runs. onCreate stores the instance for static access and
 * pushes the app name, support address and home page into the shared settings holders. It then
 * installs the VIP provider before the ad manager starts, initializes WorkManager by hand and
 * creates the notification channels. getInstance and getContext return null until onCreate has
 * run. getMainActivityClass resolves the launcher activity at run time from the package manager.
 */
package cloud.brisarex.app;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.belnedex.gamebooster.R;

import com.belnedex.ads2.AdConfigProvider;

import app.ads.config.AdManager;
import app.common.settings.ServerUrls;
import app.common.settings.UiResources;
import app.vip.api.VipProvider;

/**
 * The app's Application: the process-wide context, and the place where the app's parts are joined
 * at start, before any activity runs.
 */
public class CommonApplication extends Application {
    private static CommonApplication instance;

    public static CommonApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the calls below, so any of them that reach getContext or getInstance already
        // get this application.
        instance = this;
        // Navigator and FaqLoader read the app name and the support address from UiResources;
        // the home page is ServerUrls' base URL. The other UiResources values stay as they are.
        UiResources.setAll(UiResources.getPrimaryColorRes(), R.string.app_name,
                UiResources.getSecondaryColorRes(), UiResources.getTextColor(),
                UiResources.getRegionIconRes(), getString(R.string.support_email),
                UiResources.getSubtitle(), UiResources.getHint());
        ServerUrls.setBaseUrl(getString(R.string.home_page_url));
        // The ad and VIP layer: one VipService for every caller, then the process-wide ad setup.
        VipProvider.setInstance(new AdConfigProvider(this));
        // Comes after VipProvider.setInstance, so any lookup the ad setup makes of the provider
        // finds the one just installed.
        AdManager.getInstance().init(this);
        // The time-left alert's worker (CommonNotificationPresenter) runs on WorkManager, whose
        // start-up provider is not merged in from its library manifest.
        WorkManager.initialize(this, new Configuration.Builder().build());
        // Runs on every start; creating a channel whose id already exists is allowed and only
        // updates its name.
        createNotificationChannels();
    }

    /** The channels that the VPN, resident and alert notifications post on. */
    private void createNotificationChannels() {
        // Notification channels exist only from API 26; older systems post without them, so
        // nothing is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // These ids must match the ones the notifications are posted with. LOW keeps the VPN and
        // resident notifications silent, while HIGH lets alerts sound and peek onto the screen.
        manager.createNotificationChannel(new NotificationChannel("vpn-core-service",
                getString(R.string.channel_vpn_core_service), NotificationManager.IMPORTANCE_LOW));
        manager.createNotificationChannel(new NotificationChannel("channel_resident",
                getString(R.string.channel_resident), NotificationManager.IMPORTANCE_LOW));
        manager.createNotificationChannel(new NotificationChannel("channel_important",
                getString(R.string.channel_important), NotificationManager.IMPORTANCE_HIGH));
    }

    /** The launcher activity, which notifications open. */
    public Class<?> getMainActivityClass() {
        // getLaunchIntentForPackage returns null when the package has no launcher activity; then,
        // as when the intent has no component, the caller gets null and must handle it.
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        if (component == null) {
            return null;
        }
        try {
            // Loads the launcher component's class by its name; a name that can't be loaded yields
            // null instead of an exception.
            return Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
