/*
 * Builds analytics events for the ad flow and sends them through VipProvider. Each public report
 * method fixes an event name and fills in the placement tag, unit id and result it knows, leaving
 * the rest null. track drops the null values, so each event carries only the properties that apply
 * to it.
 */
package com.cloud.vip.ad;

import app.vip.api.VipProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad analytics, sent through VipService.trackEvent like VipTracker's events. tag is the placement
 * ("connected", "banner", "common_native", "app_open"...); unitId may be null.
 */
public class AdEventReporter {

    private static void track(String name, String tag, String unitId, String result) {
        // A new map for each event, so no property from one event carries over into the next.
        Map<String, Object> props = new HashMap<>();
        if (tag != null) {
            props.put("tag", tag);
        }
        if (unitId != null) {
            props.put("unit_id", unitId);
        }
        if (result != null) {
            props.put("result", result);
        }
        // Example: reportAdLoadResult("u1", "ok") sends ad_load_result with unit_id u1 and result
        // ok, and no tag.
        VipProvider.getInstance().trackEvent(name, props);
    }

    /** A load of the unit started. */
    public static void reportAdLoad(String unitId) {
        track("ad_load", null, unitId, null);
    }

    /** The load ended: "ok", an SDK error code or "do_not_load". */
    public static void reportAdLoadResult(String unitId, String result) {
        track("ad_load_result", null, unitId, result);
    }

    /** A request went to the SDK. */
    public static void reportAdRequest(String unitId) {
        track("ad_request", null, unitId, null);
    }

    /** A placement asked to show. */
    public static void reportAdShow(String tag) {
        track("ad_show", tag, null, null);
    }

    /** Nothing was shown, for the given reason. */
    public static void reportAdShowResult(String tag, String unitId, String reason) {
        // The reason is sent under the result key.
        track("ad_show_result", tag, unitId, reason);
    }

    /** The unit's ad was displayed. */
    public static void reportAdShowById(String tag, String unitId) {
        track("ad_show_by_id", tag, unitId, null);
    }

    public static void reportAdClick(String tag, String unitId) {
        track("ad_click", tag, unitId, null);
    }

    public static void reportRevenue(String tag, String unitId) {
        track("ad_revenue", tag, unitId, null);
    }

    /** A banner failed to load with the SDK's error code. */
    public static void reportBannerLoad(String unitId, String errorCode) {
        // Always tagged banner; the error code is sent under the result key.
        track("ad_banner_load", "banner", unitId, errorCode);
    }
}
