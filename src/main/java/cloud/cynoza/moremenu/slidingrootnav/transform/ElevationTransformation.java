/*
 * Sets a view's elevation by linear interpolation, from zero at progress 0 to maxElevation at
 * progress 1.
 */
package cloud.cynoza.moremenu.slidingrootnav.transform;

import android.os.Build;
import android.view.View;

import cloud.cynoza.moremenu.slidingrootnav.util.Interpolation;

public class ElevationTransformation implements ViewTransformation {

    private static final float START_ELEVATION = 0;
    private final float maxElevation;

    public ElevationTransformation(float maxElevation) {
        this.maxElevation = maxElevation;
    }

    @Override
    public void transformView(float progress, View view) {
        // Elevation exists only from API 21, so on older versions the view is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setElevation(Interpolation.lerp(progress, START_ELEVATION, maxElevation));
        }
    }
}
