/*
 * Resets the process-wide settings singletons by using reflection to set a static field named
 * instance to null in each holder class. The next getInstance call then builds the singleton again
 * from stored preferences, which is how the tests imitate an app restart. It runs through the
 * Robolectric lifecycle hook and can also be called directly from tests.
 */
package app.settings;

import java.lang.reflect.Field;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import app.vip.data.VipPrefs;

/**
 * Drops the process-wide settings singletons, as a restart of the app does, so the next use builds
 * them again from the preference file. Robolectric keeps static fields between tests, so tests
 * that touch settings call it before and after. Registered in META-INF/services, it also runs
 * before each test's Application is created, so no test sees another's settings.
 */
public final class AppRestart implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            // The plugin method cannot throw checked exceptions, so reflection failures are
            // wrapped in an unchecked exception.
            restart();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void restart() throws Exception {
        clear(AppSettings.class);
        clear(SafePreferences.class);
        clear(VipPrefs.class);
    }

    private static void clear(Class<?> cls) throws Exception {
        // Each class passed in must declare a static field called instance. If it does not,
        // getDeclaredField throws NoSuchFieldException.
        Field f = cls.getDeclaredField("instance");
        f.setAccessible(true);
        // The receiver is null because the field is static.
        f.set(null, null);
    }
}
