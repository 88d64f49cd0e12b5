/*
 * Declares, with no behavior of its own, everything a cleaner reads from a concrete configuration:
 * identifiers, on/off switches, a limit, package prefixes, paths, and the preparation and clean
 * hooks. Every value and every hook comes from the subclass, so two configurations can differ in
 * any of them.
 */
package lib.cleaner.scan.config;

import android.content.Context;

import java.io.File;
import java.util.List;

import lib.cleaner.scan.config.listener.ConfigListener;

/**
 * What a cleaner may scan and free: whether cache scanning and cleaning are on, how many items
 * it may free (a negative limit means no limit), the packages it may act on (by name prefix) and
 * the cache directory relative to the data directory.
 */
public abstract class CleanConfig {

    public abstract int getUid();

    /**
     * The listener is handed over with the context; whether and when it is called is left to the
     * subclass.
     */
    public abstract void prepare(Context context, ConfigListener listener);

    public abstract void clean(File junkDir);

    /**
     * Returns true when the configuration freed the files itself; false leaves them to the
     * cleaner.
     */
    public abstract boolean cleanFiles(File[] junkFiles, File junkDir);

    public abstract boolean isCacheScanEnabled();

    public abstract boolean isDeepScanEnabled();

    public abstract boolean isCacheCleanEnabled();

    /**
     * Any negative number means no limit, so callers must test for a negative value, not for one
     * exact sentinel.
     */
    public abstract int getLimit();

    public abstract int getOwnerUid();

    public abstract String getAppName();

    public abstract String getUidKey();

    public abstract String getCacheRelativePath();

    public abstract String getVersionName();

    public abstract List<String> getPackagePrefixes();

    public abstract List<String> getExtraPaths();
}
