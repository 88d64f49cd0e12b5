/*
 * Draws a 270-degree stroked arc that moves forward 10 degrees per frame while loading.
 * startLoading posts a runnable on the view's handler that rotates, invalidates and posts itself
 * again about every 16 ms until the loading flag is cleared; stopLoading, or the view leaving its
 * window, clears the flag and drops the pending run.
 */
package cloud.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinner: an arc that turns while loading.
 */
public class LoadingCircleView extends View {

    private static final long FRAME_MS = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float angle = 0;
    private boolean loading = false;

    private final Runnable spin = new Runnable() {
        @Override
        public void run() {
            if (!loading) {
                return;
            }
            // Wraps at 360, e.g. 350 + 10 gives 0, so the angle stays bounded; one full turn takes
            // 36 frames, about 0.6 s.
            angle = (angle + 10) % 360;
            invalidate();
            // Posting again only while loading is what keeps the animation going; stopLoading both
            // clears the flag and removes the queued run.
            postDelayed(this, FRAME_MS);
        }
    };

    public LoadingCircleView(Context context) {
        this(context, null);
    }

    public LoadingCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // A 4 dp stroke, turned into pixels by the screen density.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF2E7D32);
    }

    public void setBarColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void startLoading() {
        // Prevents a second runnable chain, which would double the spin speed.
        if (loading) {
            return;
        }
        loading = true;
        post(spin);
    }

    public void stopLoading() {
        loading = false;
        removeCallbacks(spin);
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the callback chain so nothing keeps running for a view that is no longer shown.
        stopLoading();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth();
        // Insetting by the stroke width keeps the stroke and its round caps inside the view's
        // bounds.
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, angle, 270, false, paint);
    }
}
