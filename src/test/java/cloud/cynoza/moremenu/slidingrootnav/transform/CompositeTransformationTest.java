/*
 * Checks that CompositeTransformation applies its parts to one view in list order, so a later
 * transformation of the same property overwrites an earlier one. It also checks that each part
 * scales linearly with progress.
 */
package cloud.cynoza.moremenu.slidingrootnav.transform;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CompositeTransformationTest {

    @Test
    public void appliesEachTransformationInOrderAndTheLaterOneWins() {
        View view = new View(RuntimeEnvironment.getApplication());
        new CompositeTransformation(Arrays.<ViewTransformation>asList(
                new ScaleTransformation(0.8f),
                new TranslationTransformation(200),
                new ElevationTransformation(8),
                new ScaleTransformation(0.6f))).transformView(0.25f, view);

        // At progress 0.25 the last scale gives 1 − (1 − 0.6) × 0.25 = 0.9, replacing the 0.95
        // from the 0.8 part. Translation moves Y only, by 200 × 0.25 = 50, and elevation is 8 ×
        // 0.25 = 2.
        assertEquals(0.9f, view.getScaleX(), 0.0001f);
        assertEquals(0.9f, view.getScaleY(), 0.0001f);
        assertEquals(50f, view.getTranslationY(), 0.0001f);
        assertEquals(0f, view.getTranslationX(), 0.0001f);
        assertEquals(2f, view.getElevation(), 0.0001f);

        // Progress is not clamped: past 1 the values extrapolate.
        new TranslationTransformation(200).transformView(1.5f, view);
        assertEquals(300f, view.getTranslationY(), 0.0001f);
    }
}
