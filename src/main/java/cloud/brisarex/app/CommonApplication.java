package cloud.brisarex.app;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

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
        instance = this;
    }

    /** The launcher activity, which notifications open. */
    public Class<?> getMainActivityClass() {
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        if (component == null) {
            return null;
        }
        try {
            return Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
