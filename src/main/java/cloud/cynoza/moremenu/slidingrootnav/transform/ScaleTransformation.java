/*
 * Scales a view by the same factor on both axes, from full size at progress 0 to endScale at
 * progress 1.
 */
package cloud.cynoza.moremenu.slidingrootnav.transform;

import android.view.View;

import cloud.cynoza.moremenu.slidingrootnav.util.Interpolation;

public class ScaleTransformation implements ViewTransformation {
    private static final float START_SCALE = 1f;

    private final float endScale;

    public ScaleTransformation(float endScale) {
        this.endScale = endScale;
    }

    @Override
    public void transformView(float progress, View view) {

        // For example, endScale 0.7 and progress 0.5 give 1 + 0.5 × (0.7 − 1) = 0.85.
        final float scale = Interpolation.lerp(progress, START_SCALE, endScale);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
