/*
 * Draws a check mark as two strokes that grow in over time: the first runs from the left middle
 * down to the bottom center, and the second from there up to the top right. Each stroke has a
 * counter from 0 to 100, and onDraw draws that fraction of the stroke. startCheckAnimation steps
 * the counters with posted runnables, and both constructors start it. The stroke color comes from
 * the theme in the XML constructor and from the given color in the code constructor.
 */
package cloud.cynoza.vpn.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.res.AppResourceIds;
import app.common.settings.ThemeColors;

public class CheckMarkView extends View {
    private Paint paint;
    private int backgroundColor;
    private int strokeWidth;
    /**
     * The number of steps per stroke; onDraw divides each stroke length by it.
     */
    private final int maxProgress = 100;//最大进度明确固定值
    private int firstLineProgress = 0;
    private int secondLineProgress = 0;
    /**
     * This is the delay in milliseconds between steps. The first stroke takes 100 steps and the
     * second starts on the last of them, so a full run is 199 steps, about 2 seconds at speed 10.
     */
    private int speed;
    /**
     * Once this is false, the runnable stops reposting itself.
     */
    private boolean animating = true;

    public CheckMarkView(Context context) {
        this(context, null);
    }

    public CheckMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, AppResourceIds.styleable.VPNServerCheckMarkView);
        backgroundColor = array.getColor(AppResourceIds.styleable.VPNServerCheckMarkView_checkBgColor, Color.GREEN);
        strokeWidth = array.getDimensionPixelSize(AppResourceIds.styleable.VPNServerCheckMarkView_checkPaintWidth,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 10, getResources().getDisplayMetrics()));
        speed = array.getInt(AppResourceIds.styleable.VPNServerCheckMarkView_checkSpeed, 10);
        // The array must be recycled only after all the values above have been read from it.
        array.recycle();

        paint = new Paint();
        paint.setColor(context.getResources().getColor(ThemeColors.getColorRes()));
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        startCheckAnimation();

    }

    public CheckMarkView(final Context context, int backgroundColor, int speed, final int strokeWidth) {
        super(context);
        this.backgroundColor = backgroundColor;
        this.speed = speed;
        this.strokeWidth = strokeWidth;

        paint = new Paint();
        // In this constructor the given color becomes the stroke color.
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        startCheckAnimation();

    }

    /**
     * Resets both counters, then steps them to 100 on the UI thread, one step every speed ms. The
     * second line only advances once the first has reached 100, and the steps end when the second
     * reaches 100. Each step requests a redraw.
     */
    public void startCheckAnimation() {
        animating = true;
        firstLineProgress = 0;
        secondLineProgress = 0;
        post(new Runnable() {
            @Override
            public void run() {
                if (firstLineProgress < maxProgress)
                    firstLineProgress++;
                // Because this check runs after the first counter's increment, the second stroke
                // starts on the same step that the first one reaches 100.
                if (firstLineProgress >= maxProgress && secondLineProgress < maxProgress) {
                    secondLineProgress++;
                }
                if (secondLineProgress >= maxProgress) {
                    animating = false;
                }
                invalidate();
                if (animating) postDelayed(this, speed);
            }
        });


    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // The half-stroke insets use integer division. For example, with width 100, height 80 and
        // stroke 10, the points are start (5,40), mid (45,75) and end (95,0).
        float startX = strokeWidth / 2;
        float startY = height / 2;
        float midX = width / 2 - strokeWidth / 2;
        float midY = height - strokeWidth / 2;
        float endX = width - strokeWidth / 2;
        // The end point lies on the top edge, so half of the stroke width there falls outside the
        // view.
        float endY = 0;
        // the first stroke ends at the horizontal center
        float stepX = (width / 2 - startX) / maxProgress;
        float stepY = (midY - startY) / maxProgress;
        canvas.drawLine(startX, startY, stepX * firstLineProgress + startX, stepY * firstLineProgress + startY, paint);
        float secondStepX = (endX - midX) / maxProgress;
        float secondStepY = (endY - midY) / maxProgress;
        canvas.drawLine(midX, midY, secondStepX * secondLineProgress + midX, secondStepY * secondLineProgress + midY, paint);

    }
}
