/*
 * Draws eight dots spaced evenly on a ring, with their sizes rising and falling in a wave that
 * travels around the ring. The first onDraw sets up the geometry and starts a ValueAnimator that
 * moves phase from 0 to period each second. Each dot's radius is a triangle wave of its offset
 * plus phase. startAnimation reposts itself after every run, so the cycle repeats.
 */
package cloud.brisarex.more.faq;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.common.settings.ThemePalette;

/**
 * 圆点环形加载动画
 */
public class CircleLoadingView extends View {


    public CircleLoadingView(Context context) {
        super(context);
        initPaint(context);
    }


    public CircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    private int centerX;
    private int centerY;
    private float radius;//扩散半径
    private float fullAngle;
    private float phase = 10;//波峰距离
    private int period = 22;//三角波的周期
    private Paint paint;
    private boolean started = false;
    private ValueAnimator animator = null;

    /**
     * 三角波函数
     */
    private float triangleWave(float x) {
        // With period 22, the cut points are 11, 22 and 33 because of integer division, and inputs
        // run from 0 to 36. Traces: 5 gives 5, 16 gives 6, 25 gives 3 and 36 gives 8, so dot radii
        // stay between 0 and 11.
        if (x <= period / 2) {
            return x;
        } else if (x < period) {
            return period - x;
        } else if (x < period * 3 / 2) {
            return x - period;
        } else {
            return 2 * period - x;
        }
    }

    private void initPaint(Context context) {
        paint = new Paint();
        paint.setColor(context.getResources().getColor(ThemePalette.getTextPrimaryColor()));

    }

    private void startAnimation() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0, period);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(1000);
            animator.start();
        } else {
            animator.start();
        }

         // Restarts the same animator once a run ends, about every second; each call posts exactly
         // one follow-up.
         postDelayed(new Runnable() {
            @Override
            public void run() {
                startAnimation();
                invalidate();
            }
        }, animator.getDuration());
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) {
            started = true;
            startAnimation();

            centerX = getWidth() / 2;
            centerY = getHeight() / 2;
            fullAngle = (float) (2 * Math.PI);
            // Leaves room for the largest dot. A 200 px wide view gives centerX 100 and a ring
            // radius of 78, so a dot of radius 11 reaches x 189.
            radius = centerX - period;
        }
        // Dot k sits at k × 45°, using sin for x and cos for y, so dot 0 is straight below the
        // center. Its size input is 2k + phase, which shifts the size pattern by one dot for every
        // 2 units of phase.
        canvas.drawCircle((float) (centerX + radius * Math.sin(0 * (fullAngle / 8))),
                (float) (centerY + radius * Math.cos(0 * (fullAngle / 8))), triangleWave(0 + phase), paint);

        canvas.drawCircle((float) (centerX + radius * Math.sin(1 * (fullAngle / 8))),
                (float) (centerY + radius * Math.cos(1 * (fullAngle / 8))), triangleWave(2 + phase), paint);

        canvas.drawCircle((float) (centerX + radius * Math.sin(2 * (fullAngle / 8))),
                (float) (centerY + radius * Math.cos(2 * (fullAngle / 8))), triangleWave(4 + phase), paint);

        canvas.drawCircle((float) (centerX + radius * Math.sin(3 * (fullAngle / 8))),
                (float) (centerY + radius * Math.cos(3 * (fullAngle / 8))), triangleWave(6 + phase), paint);

        canvas.drawCircle((float) (centerX + radius * Math.sin(4 * (fullAngle / 8))),
                (float) (centerY + radius * Math.cos(4 * (fullAngle / 8))), triangleWave(8 + phase), paint);

        canvas.drawCircle((float) (centerX + radius * Math.sin(5 * (fullAngle / 8))),
                (float) (centerY + radius * Math.cos(5 * (fullAngle / 8))), triangleWave(10 + phase), paint);

        canvas.drawCircle((float) (centerX + radius * Math.sin(6 * (fullAngle / 8))),
                (float) (centerY + radius * Math.cos(6 * (fullAngle / 8))), triangleWave(12 + phase), paint);

        canvas.drawCircle((float) (centerX + radius * Math.sin(7 * (fullAngle / 8))),
                (float) (centerY + radius * Math.cos(7 * (fullAngle / 8))), triangleWave(14 + phase), paint);


        // While the animator runs, phase tracks its value and each draw requests the next one.
        if (animator.isRunning()) {
            phase = (float) animator.getAnimatedValue();
            invalidate();
        }

    }
}
