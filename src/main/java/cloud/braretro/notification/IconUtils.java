/*
 * Scales a bitmap to 80 pixels wide, keeping its aspect ratio, and centers it vertically on a
 * transparent 80x80 bitmap. Null or recycled input gives null, and so does a failure before the
 * result bitmap is created.
 */
package cloud.braretro.notification;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import androidx.annotation.Nullable;

import base.util.log.Logger;

public class IconUtils {
    @Nullable
    public static Bitmap createSquareIcon(Bitmap iconBitmap) {
        if (iconBitmap == null || iconBitmap.isRecycled()) {
            return null;
        }

        int maxWidth = 80;
        int maxHeight = 80;
        Bitmap resultBitmap = null;

        try {
            // For example, a 160x100 icon scales to 80x50, so startH is (80 - 50) / 2 = 15 and the
            // icon fills rows 15 to 65. An icon taller than it is wide gets a negative startH, and
            // the rows outside the 80 rows are cut off.
            float scaledHeight = (float) maxWidth / iconBitmap.getWidth() * iconBitmap.getHeight();

            int startH = (int) ((maxHeight - scaledHeight) / 2);
            Bitmap resultIconBitmap = Bitmap.createScaledBitmap(iconBitmap, maxWidth, (int) scaledHeight, true);

            Bitmap backgroundBitmap = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
            backgroundBitmap.eraseColor(Color.TRANSPARENT);

            resultBitmap = backgroundBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(resultBitmap);
            Rect backgroundRect = new Rect(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
            Rect iconRect = new Rect(0, startH, resultIconBitmap.getWidth(), resultIconBitmap.getHeight() + startH);

            canvas.drawBitmap(backgroundBitmap, null, backgroundRect, null);
            canvas.drawBitmap(resultIconBitmap, null, iconRect, null);
        } catch (Exception e) {
            Logger.error("error", e);
        }

        // If drawing fails after the copy, this bitmap is returned as far as it was drawn.
        return resultBitmap;
    }
}
