/*
 * Contract for setting a view's properties from a progress value.
 */
package cloud.cynoza.moremenu.slidingrootnav.transform;

import android.view.View;

public interface ViewTransformation {

    void transformView(float progress, View view);
}
