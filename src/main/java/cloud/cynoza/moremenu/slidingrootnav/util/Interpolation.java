/*
 * Linear interpolation: progress 0 gives startValue, and progress 1 gives endValue.
 */
package cloud.cynoza.moremenu.slidingrootnav.util;

public abstract class Interpolation {

    public static float lerp(float progress, float startValue, float endValue) {
        return startValue + progress * (endValue - startValue);
    }
}
