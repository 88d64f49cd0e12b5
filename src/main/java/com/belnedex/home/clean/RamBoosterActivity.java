/*
 * Measures memory use, frees cached files and background processes chosen by a CacheConfig, then
 * measures again. onCreate shows the first figure at once and posts boost to the view's queue, so
 * the before figure appears before the work runs on the main thread. boost keeps one counter
 * across file deletions and process stops and checks it against the configuration's limit.
 * packagesToStop picks installed packages by prefix, and delete removes files recursively.
 */
package com.belnedex.home.clean;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.widget.TextView;

import cloud.brisarex.activity.ToolbarBaseActivity;

import com.belnedex.CacheConfig;
import com.belnedex.gamebooster.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lib.cleaner.scan.config.CleanConfig;
import lib.cleaner.scan.config.listener.ConfigListener;
import lib.common.util.ActivityLauncher;

/**
 * The RAM booster: shows the memory in use, frees what the cleaner configuration allows (the
 * cached files under its cache path, and the background processes of the packages under its
 * prefixes, at most getLimit items when that is not negative), then shows the memory again.
 */
public class RamBoosterActivity extends ToolbarBaseActivity implements ConfigListener {

    /**
     * Supplies the switches, cache path, package prefixes and limit that boost reads.
     */
    private final CleanConfig config = new CacheConfig();
    private TextView beforeView;
    private TextView afterView;

    public static void start(Context context) {
        ActivityLauncher.startFromContext(context, new Intent(context, RamBoosterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ram_booster_activity);
        setTitle(R.string.ram_booster_title);
        beforeView = findViewById(R.id.tv_ram_before);
        afterView = findViewById(R.id.tv_ram_after);
        beforeView.setText(memoryText(R.string.ram_before));
        afterView.setText(R.string.ram_boosting);
        config.prepare(this, this);
        // Posted so the figures from before show first.
        afterView.post(new Runnable() {
            @Override
            public void run() {
                // The activity may be closing by the time the post runs; nothing is freed then.
                if (isFinishing()) {
                    return;
                }
                boost();
                afterView.setText(memoryText(R.string.ram_after));
            }
        });
    }

    private void boost() {
        // A negative limit means no cap; a limit of 0 frees nothing, because both loops check it
        // before acting.
        int limit = config.getLimit();
        int freed = 0;
        if (config.isCacheScanEnabled() && config.isCacheCleanEnabled()) {
            // The relative path is resolved under the system data directory.
            File cacheDir = new File(Environment.getDataDirectory(), config.getCacheRelativePath());
            File[] files = cacheDir.listFiles();
            // Files are deleted one by one only when cleanFiles returns false for them; a missing
            // or unreadable directory gives null and is skipped.
            if (files != null && files.length > 0 && !config.cleanFiles(files, cacheDir)) {
                for (File file : files) {
                    // Reaching the limit here returns from boost, so no process is stopped. With a
                    // limit of 3 and five files that all delete, the boost ends at the fourth
                    // file.
                    if (limit >= 0 && freed >= limit) {
                        return;
                    }
                    if (delete(file)) {
                        freed++;
                    }
                }
            }
        }
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (String packageName : packagesToStop()) {
            // Each stopped package counts as one freed item, whether or not it had a running
            // process.
            if (limit >= 0 && freed >= limit) {
                return;
            }
            am.killBackgroundProcesses(packageName);
            freed++;
        }
    }

    private List<String> packagesToStop() {
        List<String> result = new ArrayList<>();
        List<String> prefixes = config.getPackagePrefixes();
        for (ApplicationInfo info : getPackageManager().getInstalledApplications(0)) {
            // The app's own package is never stopped, even when a prefix matches it.
            if (info.packageName.equals(getPackageName())) {
                continue;
            }
            for (String prefix : prefixes) {
                if (info.packageName.startsWith(prefix)) {
                    result.add(info.packageName);
                    // A package that matches several prefixes is added only once.
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Depth first: children go before their directory, since a non-empty directory cannot be
     * deleted; only the top-level result is counted.
     */
    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    private String memoryText(int formatRes) {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // Used memory is total minus available. With 4 GiB total and 1 GiB available, used is 3
        // GiB and percent is 75; a zero total gives 0% instead of dividing by zero.
        long used = info.totalMem - info.availMem;
        int percent = info.totalMem > 0 ? (int) (used * 100 / info.totalMem) : 0;
        return getString(formatRes, Formatter.formatFileSize(this, used),
                Formatter.formatFileSize(this, info.totalMem), percent);
    }
}
