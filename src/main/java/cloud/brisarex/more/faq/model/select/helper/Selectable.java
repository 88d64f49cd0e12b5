/*
 * SelectionTracker toggles the returned view's visibility; a null view leaves the row unchanged.
 */
package cloud.brisarex.more.faq.model.select.helper;

import android.view.View;

/**
 * A row that SelectionTracker can expand: the expand view is shown while the row is selected.
 */
public interface Selectable {
    View getExpandView();
}
