/*
 * Called by SelectionTracker after it changes a row's expand view, with the holder and whether it
 * is now shown, rebinds included.
 */
package cloud.brisarex.more.faq.model.select.helper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told by SelectionTracker when a row is selected (expanded) or deselected (collapsed).
 */
public interface SelectionListener {
    void onSelectionChanged(RecyclerView.ViewHolder viewHolder, boolean isSelected);
}
