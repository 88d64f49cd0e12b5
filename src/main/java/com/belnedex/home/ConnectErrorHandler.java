/*
 * Maps a VPN core error code to a string resource and shows it as a toast; codes not listed show
 * nothing.
 */
package com.belnedex.home;

import android.app.Activity;

import com.belnedex.gamebooster.R;

import common.vpn.model.error.ErrorCode;
import lib.common.util.ToastHelper;

/**
 * Tells the user why the VPN core stopped, when it stopped on an error.
 */
public class ConnectErrorHandler {

    public static void handle(int errorCode, Activity activity) {
        int message;
        // PROCESS_DIED and CONNECT_FAILED share one message; any other code returns before a toast
        // is made.
        switch (errorCode) {
            case ErrorCode.NO_SERVER:
                message = R.string.connect_error_no_server;
                break;
            case ErrorCode.UNKNOWN_HOST:
                message = R.string.connect_error_unknown_host;
                break;
            case ErrorCode.NULL_CONNECTION:
                message = R.string.connect_error_null_connection;
                break;
            case ErrorCode.PROCESS_DIED:
            case ErrorCode.CONNECT_FAILED:
                message = R.string.connect_error_failed;
                break;
            default:
                return;
        }
        ToastHelper.showText(activity, activity.getString(message));
    }
}
