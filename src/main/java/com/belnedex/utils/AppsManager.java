/*
 * Wraps ActivityManager's memory query for callers that hold only a Context.
 */
package com.belnedex.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * System queries for the home screen.
 */
public class AppsManager {

    /**
     * The device's memory figures: available and total bytes.
     */
    public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        // A new MemoryInfo is filled on each call, so the figures reflect the moment of the call.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }
}
