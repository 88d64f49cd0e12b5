/*
 * Shows short toasts. The forms without a context use CommonApplication.getContext, and showRes
 * also resolves its string through that context, so the text follows the application's resources
 * rather than those of any screen.
 */
package lib.common.util;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

import cloud.brisarex.app.CommonApplication;

/**
 * Short toasts; the forms without a Context use the application's.
 */
public class ToastHelper {
    public static void showText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showText(String text) {
        showText(CommonApplication.getContext(), text);
    }

    public static void showRes(@StringRes int res) {
        Context context = CommonApplication.getContext();
        showText(context, context.getString(res));
    }
}
