/*
 * Hands the drawable to Glide, which puts it into the view under the given context's lifecycle.
 */
package lib.booster.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {

    public static void load(Context context, ImageView view, Drawable drawable) {
        Glide.with(context).load(drawable).into(view);
    }
}
