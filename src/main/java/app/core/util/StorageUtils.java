/*
 * Gives the absolute path of the app's internal files directory, which needs no storage
 * permission.
 */
package app.core.util;

import android.content.Context;

/**
 * Where the app keeps its own files.
 */
public class StorageUtils {
    /** The app's private files directory, without a trailing slash. */
    public static String getStoragePath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
