package com.cloud.vip.ad.presentation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cloud.vip.ad.AdCallback;
import com.cloud.vip.ad.AdEventReporter;
import com.cloud.vip.ad.AdFrequencyLimiter;
import com.cloud.vip.ad.bean.CustomAdCfg;

/**
 * A click on a house ad: reported and counted like the network ads' clicks; a unit id that is a
 * link (http, https or market) is opened.
 */
public class AdClickHandler {
    static final String TAG = "custom";

    public static void handleClick(Context context, CustomAdCfg config, AdCallback callback) {
        if (config == null) {
            return;
        }
        String unitId = config.getUnitId();
        AdEventReporter.reportAdClick(TAG, unitId);
        AdFrequencyLimiter.recordShow(unitId);
        AdEventReporter.reportRevenue(TAG, unitId);
        if (TextUtils.isEmpty(unitId)) {
            return;
        }
        Uri link = Uri.parse(unitId);
        String scheme = link.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme) || "market".equals(scheme)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, link);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Nothing on the device opens the link.
            }
        }
    }
}
