package app.settings;

import java.lang.reflect.Field;

import app.vip.data.VipPrefs;

/**
 * Drops the process-wide settings singletons, as a restart of the app does, so the next use builds
 * them again from the preference file. Robolectric keeps static fields between tests, so tests
 * that touch settings call it before and after.
 */
public final class AppRestart {
    public static void restart() throws Exception {
        clear(AppSettings.class);
        clear(SafePreferences.class);
        clear(VipPrefs.class);
    }

    private static void clear(Class<?> cls) throws Exception {
        Field f = cls.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }
}
