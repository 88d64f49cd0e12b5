/*
 * Keeps one clamped progress value and redraws on each change: onDraw strokes a complete ring with
 * the track paint, then an arc over it with the white bar paint, so the unfilled part shows the
 * track color.
 */
package cloud.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with a progress of 0 to 100.
 */
public class ProgressbarCircleView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress = 0;

    public ProgressbarCircleView(Context context) {
        this(context, null);
    }

    public ProgressbarCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressbarCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both rings share a 6 dp stroke, converted to pixels by the screen density.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0x33FFFFFF);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(stroke);
        barPaint.setColor(Color.WHITE);
    }

    /**
     * Values outside 0..100 are clamped.
     */
    public void setProgress(int progress) {
        // e.g. 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centered on the path, so a half-width inset keeps it inside the view.
        float inset = barPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        // -90 degrees is the top of the circle in canvas angles; each unit sweeps 3.6 degrees, so
        // 25 reaches the right side (90 degrees) and 100 closes the ring.
        canvas.drawArc(bounds, -90, progress * 3.6f, false, barPaint);
    }
}
