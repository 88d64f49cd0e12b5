/*
 * Keeps a show count per unit in a static map shared by the whole process; callers record each
 * show and check the count against AdManager's limit.
 */
package com.cloud.vip.ad;

import app.ads.config.AdManager;

import java.util.HashMap;

/**
 * Counts the recorded shows of each unit in this process; a unit that reached AdManager's
 * limit_times is neither loaded nor shown again.
 */
public class AdFrequencyLimiter {

    private static final HashMap<String, Integer> counts = new HashMap<>();

    public static synchronized boolean isOverLimit(String unitId) {
        Integer count = counts.get(unitId);
        // A unit never recorded is never over the limit; with a limit of 3, the third recordShow
        // puts it over.
        return count != null && count >= AdManager.getInstance().getLimitTimes();
    }

    public static synchronized void recordShow(String unitId) {
        Integer count = counts.get(unitId);
        counts.put(unitId, count == null ? 1 : count + 1);
    }
}
