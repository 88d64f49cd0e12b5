/*
 * Supplies a fixed cleaning configuration to the CleanConfig base: cache scanning and cache
 * cleaning are on, deep scanning is off, and the owner uid is the system uid. The cache path is
 * worked out on each call from the running application's cache directory. The package prefix list
 * holds one entry.
 */
package com.belnedex;

import android.content.Context;
import android.os.Environment;
import android.os.Process;

import cloud.brisarex.app.CommonApplication;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import lib.cleaner.scan.config.CleanConfig;
import lib.cleaner.scan.config.listener.ConfigListener;

/**
 * 相关清理配置
 */
public class CacheConfig extends CleanConfig {

    @Override
    public int getUid() {
        return Process.SYSTEM_UID;
    }

    @Override
    public void prepare(Context context, ConfigListener listener) {

    }

    @Override
    public void clean(File junkDir) {
        // Cleaning a whole directory is refused with an exception, so callers must not reach this
        // method with this configuration.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean cleanFiles(File[] junkFiles, File junkDir) {
        return false;
    }

    @Override
    public boolean isCacheScanEnabled() {
        return true;
    }

    @Override
    public boolean isDeepScanEnabled() {
        return false;
    }

    @Override
    public boolean isCacheCleanEnabled() {
        return true;
    }

    @Override
    public int getLimit() {
        return -1;
    }

    @Override
    public int getOwnerUid() {
        return getUid();
    }

    @Override
    public String getAppName() {
        return "unknown";
    }

    @Override
    public String getUidKey() {
        return "uid";
    }

    // Cache directory path relative to the data directory
    @Override
    public String getCacheRelativePath() {
        // Strips the data directory prefix from the cache directory path. For example, a cache
        // directory of /data/user/0/x/cache under a data directory of /data gives /user/0/x/cache.
        // This assumes the cache directory lies under the data directory.
        return CommonApplication.getInstance().getCacheDir().toString()
                .substring(Environment.getDataDirectory().getAbsolutePath().length());
    }

    @Override
    public String getVersionName() {
        return "unknown";
    }

    @Override
    public List<String> getPackagePrefixes() {
        List<String> list = new LinkedList<>();
        list.add("org.chromium");

        return list;
    }

    @Override
    public List<String> getExtraPaths() {
        return null;
    }

}
