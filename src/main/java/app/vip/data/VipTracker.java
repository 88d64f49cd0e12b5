/*
 * Builds analytics events for purchase, receipt check, sign-in, sign-up, code sending and
 * pending-purchase steps, and hands each one to the VipService held by VipProvider through
 * trackEvent. Every method reads VipProvider.getInstance() at call time, so the service must be
 * set before any tracking call. Events without extra data pass null as the property map. The three
 * pending events share one event name and differ only in their Type property.
 */
package app.vip.data;

import android.text.TextUtils;

import app.vip.api.VipProvider;

import cloud.brisarex.app.CommonApplication;

import core.common.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 *  track event with the :api:`VipService`
 *
 */
public class VipTracker {

    /**
     * An empty or null item id is recorded as "unknown", so the Item property always carries a
     * value; trackBuyFail and trackBuySuccess do the same for ItemId.
     */
    public static void trackBuy(final String itemId) {
        String newItemId = itemId;
        if(TextUtils.isEmpty(newItemId)) newItemId = "unknown";

        Map<String, Object> props = new HashMap<>();
        props.put("Type", "On Buy");
        props.put("Item", newItemId);
        VipProvider.getInstance().trackEvent("eVip Buy", props);
    }

    public static void trackBuyFail(final String itemId, final int errCode) {
        String newItemId = itemId;
        if(TextUtils.isEmpty(newItemId)) newItemId = "unknown";
        // The network type is sent as a string, while the error code goes in as an Integer, so the
        // map holds mixed value types.
        int networkType = NetworkUtils.getNetworkType(CommonApplication.getInstance());

        Map<String, Object> params = new HashMap<>();
        params.put("ItemId", newItemId);
        params.put("NetworkType", networkType+ "");
        params.put("bCode", errCode);
        VipProvider.getInstance().trackEvent("eVip Fail", params);
    }

    public static void trackBuySuccess(final String itemId) {
        String newItemId = itemId;
        if(TextUtils.isEmpty(newItemId)) newItemId = "unknown";

        Map<String, Object> params = new HashMap<>();
        params.put("ItemId", newItemId);
        VipProvider.getInstance().trackEvent("eVip Success", params);
    }

    /**
     * The code is stored as an Integer under error_code, unlike trackSendCodeFail and
     * trackSignInFail, which send a String under that key.
     */
    public static void trackReceiptResult(int code) {
        Map<String, Object> params = new HashMap<>();
        params.put("error_code", code);
        VipProvider.getInstance().trackEvent("receipt_check_result", params);
    }

    public static void trackSendCodeFail(String error) {
        Map<String, Object> params = new HashMap<>();
        params.put("error_code", error);
        VipProvider.getInstance().trackEvent("e_send_code_fail", params);
    }

    public static void trackSendCodeSuccess() {
        // Passes null for the properties, so the VipService implementation has to accept a null
        // map for this event and the other parameterless events.
        VipProvider.getInstance().trackEvent("e_send_code_success", null);
    }

    /**
     * The action string is sent unchanged as the Page property, even when it is null.
     */
    public static void trackShowPlan(final String action) {
        Map<String, Object> params = new HashMap<>();
        params.put("Type", "Show Plan");
        params.put("Page", action);
        VipProvider.getInstance().trackEvent("eVip Plan", params);
    }

    public static void trackTryOther() {
        VipProvider.getInstance().trackEvent("e_try_other", null);
    }

    public static void trackSignInFail(String error_code) {
        Map<String, Object> params = new HashMap<>();
        params.put("error_code", error_code);
        VipProvider.getInstance().trackEvent("e_sign_in_fail", params);
    }

    public static void trackSignInShow() {
        VipProvider.getInstance().trackEvent("e_sign_in_show", null);
    }

    public static void trackSignInSuccess() {
        VipProvider.getInstance().trackEvent("e_sign_in_success", null);
    }

    public static void trackSendCode() {
        VipProvider.getInstance().trackEvent("e_send_code", null);
    }

    public static void trackSignIn() {
        VipProvider.getInstance().trackEvent("e_sign_in", null);
    }

    public static void trackSignInUpgrade() {
        VipProvider.getInstance().trackEvent("e_sign_in_upgrade", null);
    }

    public static void trackSignUpShow() {
        VipProvider.getInstance().trackEvent("e_sign_up_show", null);
    }

    public static void trackSignUpTap() {
        VipProvider.getInstance().trackEvent("e_sign_up_tap", null);
    }

    public static void trackTryOtherNo() {
        VipProvider.getInstance().trackEvent("e_try_other_no", null);
    }

    public static void trackTryOtherYes() {
        VipProvider.getInstance().trackEvent("e_try_other_yes", null);
    }

    /**
     * trackPendingShow, trackPendingCancel and trackPendingCheck all send e_vip_pending, so
     * reports must split them by the Type value show, cancel or check.
     */
    public static void trackPendingShow() {
        Map<String, Object> params = new HashMap<>();
        params.put("Type", "show");
        VipProvider.getInstance().trackEvent("e_vip_pending", params);
    }

    public static void trackPendingCancel() {
        Map<String, Object> params = new HashMap<>();
        params.put("Type", "cancel");
        VipProvider.getInstance().trackEvent("e_vip_pending", params);
    }

    public static void trackPendingCheck() {
        Map<String, Object> params = new HashMap<>();
        params.put("Type", "check");
        VipProvider.getInstance().trackEvent("e_vip_pending", params);
    }

    public static void trackWebOther() {
        VipProvider.getInstance().trackEvent("e_web_other", null);
    }

}
