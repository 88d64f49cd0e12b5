/*
 * Moves a view vertically, from no offset at progress 0 to maxTranslation pixels at progress 1.
 */
package cloud.cynoza.moremenu.slidingrootnav.transform;

import android.view.View;

import cloud.cynoza.moremenu.slidingrootnav.util.Interpolation;

public class TranslationTransformation implements ViewTransformation {

    private static final float START_TRANSLATION = 0;
    private final float maxTranslation;

    public TranslationTransformation(float maxTranslation) {
        this.maxTranslation = maxTranslation;
    }

    @Override
    public void transformView(float progress, View view) {
        // Only Y translation is written, and X is left as it is.
        view.setTranslationY(Interpolation.lerp(progress, START_TRANSLATION, maxTranslation));
    }
}
