/*
 * Collects billing response codes, Bundle key names and two lookup tables that turn a code into
 * text. Codes 0 to 8 and negative codes from -1000 down form two ranges that share both tables.
 * getResponseDebugMessage reads the debug table and getResponseMessage the user-facing one, which
 * IabResult uses for its default message. The two getResponseCode methods pull a code out of a
 * Bundle or an Intent's extras.
 */
package com.cloud.vip.iab;

import android.content.Intent;
import android.os.Bundle;

import base.util.log.Logger;

import java.util.HashMap;

public class IabResponses {
    /**
     * The negative range starts at -1000, so it never overlaps codes 0 to 8 as keys in the same
     * maps. -1000, -1014 and -1015 have no debug text, and -1000 and -1015 have no user text, so
     * those codes get the fallback strings.
     */
    public static final int IAB_BASE_ERROR = -1000;
    public static final int IAB_BAD_RESPONSE = -1002;
    public static final int IAB_DEVELOPER_ERROR = -1013;
    public static final int IAB_PLAY_STORE_INACTIVE = -1014;
    public static final int IAB_OTHER_ERROR = -1015;
    public static final int IAB_INVALID_CONSUMPTION = -1010;
    public static final int IAB_MISSING_TOKEN = -1007;
    public static final int IAB_SEND_INTENT_FAILED = -1004;
    public static final int IAB_SERVICE_INIT_FAILED = -1001;
    public static final int IAB_SERVICE_UNAVAILABLE = -1012;
    public static final int IAB_SUBSCRIPTIONS_NOT_AVAILABLE = -1009;
    public static final int IAB_SUBSCRIPTIONS_UPDATE_NOT_AVAILABLE = -1011;
    public static final int IAB_UNKNOWN_ERROR = -1008;
    public static final int IAB_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IAB_USER_CANCELLED = -1005;
    public static final int IAB_VERIFICATION_FAILED = -1003;
    /**
     * RESPONSE_CODE_KEY is the only key read in this class; the other key names and the item type
     * strings are constants for other code.
     */
    public static final String ITEM_ID_LIST_KEY = "ITEM_ID_LIST";
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";
    public static final int RESPONSE_BILLING_UNAVAILABLE = 3;
    public static final int RESPONSE_DEVELOPER_ERROR = 5;
    public static final int RESPONSE_ERROR = 6;
    public static final int RESPONSE_ITEM_ALREADY_OWNED = 7;
    public static final int RESPONSE_ITEM_NOT_OWNED = 8;
    public static final int RESPONSE_ITEM_UNAVAILABLE = 4;
    public static final int RESPONSE_OK = 0;
    public static final int RESPONSE_SERVICE_UNAVAILABLE = 2;
    public static final int RESPONSE_USER_CANCELED = 1;
    /**
     * The RESULT values repeat RESPONSE_OK, RESPONSE_USER_CANCELED and
     * RESPONSE_SERVICE_UNAVAILABLE, so either name compares equal to the same code.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_SERVICE_UNAVAILABLE = 2;
    public static final int RESULT_USER_CANCELED = 1;
    /**
     * Each debug string pairs a short label with the code itself, for example 7 gives "Item
     * Already Owned:7". The static block below fills the map once, at class load.
     */
    private static HashMap<Integer, String> RESPONSE_DEBUG_MESSAGES = new HashMap<>();
    public static final String RESPONSE_CODE_KEY = "RESPONSE_CODE";
    public static final String DETAILS_LIST_KEY = "DETAILS_LIST";
    public static final String BUY_INTENT_KEY = "BUY_INTENT";
    public static final String INAPP_PURCHASE_DATA_KEY = "INAPP_PURCHASE_DATA";
    public static final String INAPP_DATA_SIGNATURE_KEY = "INAPP_DATA_SIGNATURE";
    public static final String INAPP_PURCHASE_ITEM_LIST_KEY = "INAPP_PURCHASE_ITEM_LIST";
    public static final String INAPP_PURCHASE_DATA_LIST_KEY = "INAPP_PURCHASE_DATA_LIST";
    public static final String INAPP_DATA_SIGNATURE_LIST_KEY = "INAPP_DATA_SIGNATURE_LIST";
    public static final String INAPP_CONTINUATION_TOKEN_KEY = "INAPP_CONTINUATION_TOKEN";

    static {
        RESPONSE_DEBUG_MESSAGES.put(RESPONSE_OK, "OK:0");
        RESPONSE_DEBUG_MESSAGES.put(RESPONSE_USER_CANCELED, "User Cancelled:1");
        RESPONSE_DEBUG_MESSAGES.put(RESPONSE_SERVICE_UNAVAILABLE, "Service Unavailable:2");
        RESPONSE_DEBUG_MESSAGES.put(RESPONSE_BILLING_UNAVAILABLE, "Billing Unavailable:3");
        RESPONSE_DEBUG_MESSAGES.put(RESPONSE_ITEM_UNAVAILABLE, "Item Unavailable:4");
        RESPONSE_DEBUG_MESSAGES.put(RESPONSE_DEVELOPER_ERROR, "Developer Error:5");
        RESPONSE_DEBUG_MESSAGES.put(RESPONSE_ERROR, "Unknown Error:6");
        RESPONSE_DEBUG_MESSAGES.put(RESPONSE_ITEM_ALREADY_OWNED, "Item Already Owned:7");
        RESPONSE_DEBUG_MESSAGES.put(RESPONSE_ITEM_NOT_OWNED, "Item Not Owned:8");
        RESPONSE_DEBUG_MESSAGES.put(IAB_SERVICE_INIT_FAILED, "Service Initialization Failed:-1001");
        RESPONSE_DEBUG_MESSAGES.put(IAB_BAD_RESPONSE, "Bad Response:-1002");
        RESPONSE_DEBUG_MESSAGES.put(IAB_VERIFICATION_FAILED, "Verification Failed:-1003");
        RESPONSE_DEBUG_MESSAGES.put(IAB_SEND_INTENT_FAILED, "Send Intent Failed:-1004");
        RESPONSE_DEBUG_MESSAGES.put(IAB_USER_CANCELLED, "User Cancelled:-1005");
        RESPONSE_DEBUG_MESSAGES.put(IAB_UNKNOWN_PURCHASE_RESPONSE, "Unknown Purchase Response:-1006");
        RESPONSE_DEBUG_MESSAGES.put(IAB_MISSING_TOKEN, "Missing Token:-1007");
        RESPONSE_DEBUG_MESSAGES.put(IAB_UNKNOWN_ERROR, "Unknown Error:-1008");
        RESPONSE_DEBUG_MESSAGES.put(IAB_SUBSCRIPTIONS_NOT_AVAILABLE, "Subscriptions Not Available:-1009");
        RESPONSE_DEBUG_MESSAGES.put(IAB_INVALID_CONSUMPTION, "Invalid Consumption:-1010");
        RESPONSE_DEBUG_MESSAGES.put(IAB_SUBSCRIPTIONS_UPDATE_NOT_AVAILABLE, "Subscriptions Update Not Available:-1011");
        RESPONSE_DEBUG_MESSAGES.put(IAB_SERVICE_UNAVAILABLE, "Service Unavailable:-1012");
        RESPONSE_DEBUG_MESSAGES.put(IAB_DEVELOPER_ERROR, "Iab Developer Error:-1013");
    }

    /**
     * Several codes share a user message. For example, 1 and -1005 both give "Cancelled", and
     * -1009 and -1011 give the same subscriptions text.
     */
    private static HashMap<Integer, String> RESPONSE_USER_MESSAGES = new HashMap<>();

    static {
        RESPONSE_USER_MESSAGES.put(RESPONSE_OK, "OK");
        RESPONSE_USER_MESSAGES.put(RESPONSE_USER_CANCELED, "Cancelled");
        RESPONSE_USER_MESSAGES.put(RESPONSE_SERVICE_UNAVAILABLE, "Service unavailable, please install the latest version of Play Store.");
        RESPONSE_USER_MESSAGES.put(RESPONSE_BILLING_UNAVAILABLE, "Billing unavailable, please make sure you have signed in Play Store.");
        RESPONSE_USER_MESSAGES.put(RESPONSE_ITEM_UNAVAILABLE, "Item unavailable, please install the latest version.");
        RESPONSE_USER_MESSAGES.put(RESPONSE_DEVELOPER_ERROR, "Developer error, please install the latest version.");
        RESPONSE_USER_MESSAGES.put(RESPONSE_ERROR, "Unknown error, please install the latest version.");
        RESPONSE_USER_MESSAGES.put(RESPONSE_ITEM_ALREADY_OWNED, "Item already owned");
        RESPONSE_USER_MESSAGES.put(RESPONSE_ITEM_NOT_OWNED, "Item not owned, please install the latest version.");
        RESPONSE_USER_MESSAGES.put(IAB_SERVICE_INIT_FAILED, "Service initialization failed, please make sure your Play Store active.");
        RESPONSE_USER_MESSAGES.put(IAB_BAD_RESPONSE, "Can not open Play Store Purchase, please make sure your Play Store active or check Play Store Permissions 'Start in background' is Accept.");
        RESPONSE_USER_MESSAGES.put(IAB_VERIFICATION_FAILED, "Purchase signature verification failed, please install the latest version.");
        RESPONSE_USER_MESSAGES.put(IAB_SEND_INTENT_FAILED, "Play Store Purchase failed, please make sure your Play Store active");
        RESPONSE_USER_MESSAGES.put(IAB_USER_CANCELLED, "Cancelled");
        RESPONSE_USER_MESSAGES.put(IAB_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response, please make sure your Play Store active");
        RESPONSE_USER_MESSAGES.put(IAB_MISSING_TOKEN, "Missing token, please install the latest version.");
        RESPONSE_USER_MESSAGES.put(IAB_UNKNOWN_ERROR, "Unknown error, please make sure your Play Store active");
        RESPONSE_USER_MESSAGES.put(IAB_SUBSCRIPTIONS_NOT_AVAILABLE, "Subscriptions not available, please install the latest version.");
        RESPONSE_USER_MESSAGES.put(IAB_INVALID_CONSUMPTION, "Invalid consumption attempt, please install the latest version.");
        RESPONSE_USER_MESSAGES.put(IAB_SUBSCRIPTIONS_UPDATE_NOT_AVAILABLE, "Subscriptions not available, please install the latest version.");
        RESPONSE_USER_MESSAGES.put(IAB_SERVICE_UNAVAILABLE, "Service unavailable, please check your network status.");
        RESPONSE_USER_MESSAGES.put(IAB_DEVELOPER_ERROR, "Service unavailable, please install the latest version. ");
        RESPONSE_USER_MESSAGES.put(IAB_PLAY_STORE_INACTIVE, "Service unavailable, please make sure your Play Store active");
    }

    /**
     * Never returns null. A code missing from the debug table, such as -1014, yields "Unknown
     * Error -1014".
     */
    public static String getResponseDebugMessage(int responseCode) {
        String message = RESPONSE_DEBUG_MESSAGES.get(responseCode);
        if (message == null) {
            return "Unknown Error " + responseCode;
        }
        return message;
    }

    /**
     * A null bundle yields IAB_BAD_RESPONSE, but a bundle without the key yields RESPONSE_OK.
     * Integer and Long values are accepted; a Long is cast down and keeps only its low 32 bits, so
     * 5L gives 5. Any other type is logged and thrown as RuntimeException, so callers get an
     * unchecked exception.
     */
    public static int getResponseCodeFromBundle(Bundle extras) {
        if (extras == null) {
            Logger.warn("Bundle is null");
            return IAB_BAD_RESPONSE;
        }
        // Bundle.get returns null both for a missing key and for a key mapped to null, so both
        // take the OK branch.
        Object responseCode = extras.get(RESPONSE_CODE_KEY);
        if (responseCode == null) {
            Logger.warn("Bundle with null response code, assuming OK (known issue)");
            return RESPONSE_OK;
        } else if (responseCode instanceof Integer) {
            return ((Integer) responseCode).intValue();
        } else if (responseCode instanceof Long) {
            return (int) ((Long) responseCode).longValue();
        } else {
            Logger.error("Unexpected type for bundle response code.");
            Logger.error(responseCode.getClass().getName());
            throw new RuntimeException("Unexpected type for bundle response code: " + responseCode.getClass().getName());
        }
    }

    /**
     * Follows the same rules as getResponseCodeFromBundle but has no null guard. The intent has to
     * carry extras, because a null getExtras() makes the next line throw NullPointerException.
     */
    public static int getResponseCodeFromIntent(Intent intent) {
        Object responseCode = intent.getExtras().get(RESPONSE_CODE_KEY);
        if (responseCode == null) {
            Logger.warn("Intent with no response code, assuming OK (known issue)");
            return RESPONSE_OK;
        } else if (responseCode instanceof Integer) {
            return ((Integer) responseCode).intValue();
        } else {
            if (responseCode instanceof Long) {
                return (int) ((Long) responseCode).longValue();
            }
            Logger.error("Unexpected type for intent response code.");
            Logger.error(responseCode.getClass().getName());
            throw new RuntimeException("Unexpected type for intent response code: " + responseCode.getClass().getName());
        }
    }

    /**
     * Never returns null. A code with no user text, such as -1015, gets a generic message asking
     * the user to update the app and check the Play Store.
     */
    public static String getResponseMessage(int responseCode) {
        String message = RESPONSE_USER_MESSAGES.get(responseCode);
        if (message == null) {
            return "Unknown Error, please install the latest version and make sure your Play Store active.";
        }
        return message;
    }
}
