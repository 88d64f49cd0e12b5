/*
 * Applies every transformation in the list, in list order, to the same view with the same progress
 * value, so several effects can run as one.
 */
package cloud.cynoza.moremenu.slidingrootnav.transform;

import android.view.View;

import java.util.List;

public class CompositeTransformation implements ViewTransformation {

    private List<ViewTransformation> transformations;

    public CompositeTransformation(List<ViewTransformation> transformations) {
        // The list is stored by reference, so later changes to it change which transformations
        // run.
        this.transformations = transformations;
    }

    @Override
    public void transformView(float progress, View view) {
        for (ViewTransformation transformation : transformations) {
            transformation.transformView(progress, view);
        }
    }
}
