/*
 * Wraps the platform's start calls so that ActivityNotFoundException is caught and logged with the
 * intent, and callers need no try block. Only tryStart tells the caller, through its boolean,
 * whether the start went through. Other exceptions thrown by the start calls are not caught.
 */
package lib.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import base.util.log.Logger;

/**
 * Starts activities; a missing target is logged instead of thrown, except by tryStart, which
 * reports it.
 */
public class ActivityLauncher {
    /**
     * Same as tryStart with the result dropped.
     */
    public static void start(Activity activity, Intent intent) {
        tryStart(activity, intent);
    }

    /**
     * A result comes back to the activity under requestCode. When no activity matches, nothing
     * comes back and the caller is not told.
     */
    public static void startForResult(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Logger.error("no activity for " + intent, e);
        }
    }

    /** Returns false when nothing could handle the intent. */
    public static boolean tryStart(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.error("no activity for " + intent, e);
            return false;
        }
    }

    /** A context that is not an activity needs a new task to start one. */
    public static void startFromContext(Context context, Intent intent) {
        // The flag is added to the caller's own intent object, so an intent that is reused keeps
        // it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error("no activity for " + intent, e);
        }
    }
}
