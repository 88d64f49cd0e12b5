/*
 * Sends text as a plain-text ACTION_SEND through the system chooser, passing null as its title; a
 * null activity does nothing.
 */
package app.core.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Offers a text to the apps that can send it, through the system chooser.
 */
public class ShareHelper {

    public static void share(Activity activity, String text) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
