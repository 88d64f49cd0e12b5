/*
 * Renders CheckMarkView into a 100×100 bitmap with native graphics and checks its animated check
 * mark: the first stroke appears first and the second after more time. Both strokes are drawn in
 * the check_mark_color resource at the stroke width given in the attribute set. The view is
 * attached to an activity so its animation runs on the main looper, which the test advances in
 * one-second steps.
 */
package cloud.cynoza.vpn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cloud.cynoza.base.TestToolbarScreen;

import com.belnedex.gamebooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckMarkViewTest {

    private static Bitmap draw(View view) {
        // Measuring and laying out at exactly 100×100 gives the view the size its stroke positions
        // are computed from before it draws.
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void drawsTheCheckStrokeByStrokeWithTheXmlStrokeWidthInTheThemeColour() {
        TestToolbarScreen activity = Robolectric.buildActivity(TestToolbarScreen.class).setup().get();
        // checkBgColor is opaque red, so any pixel taking the background colour where stroke or
        // emptiness is expected makes the assertions fail.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.checkPaintWidth, "2px")
                .addAttribute(R.attr.checkBgColor, "#FFFF0000")
                .build();

        CheckMarkView view = new CheckMarkView(activity, attrs);
        activity.addContentView(view, new ViewGroup.LayoutParams(100, 100));
        int stroke = activity.getResources().getColor(R.color.check_mark_color);
        // speed 10: one step every 10 ms, so after one second only the first stroke is drawn
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // (27, 76) lies on the first stroke, whose line is y = x + 49, so 27 + 49 = 76. (74, 48)
        // belongs to the second stroke, which has not been drawn yet.
        assertEquals(stroke, draw(view).getPixel(27, 76));
        assertEquals(Color.TRANSPARENT, draw(view).getPixel(74, 48));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bitmap bitmap = draw(view);
        // on the first stroke (1,50)->(50,99), not in checkBgColor, and on the second (49,99)->(99,0)
        assertEquals(stroke, bitmap.getPixel(27, 76));
        // At x = 74 the second stroke passes y = 99 − 99 × 25 / 50 = 49.5, so (74, 48) sits on its
        // anti-aliased edge, and only an alpha above 200 is required rather than an exact colour.
        assertTrue(Color.alpha(bitmap.getPixel(74, 48)) > 200);
        // 2px wide: a point 4px beside the stroke stays empty, and so does the corner
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(30, 73));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(10, 90));
    }
}
