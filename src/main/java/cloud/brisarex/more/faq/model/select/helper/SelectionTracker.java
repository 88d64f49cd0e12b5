/*
 * Tracks the one selected row by adapter position, and also the holder last seen showing it.
 * toggle changes the selection from a click. bind must be called from the adapter's
 * onBindViewHolder so that recycled holders show the right state. The listener given to the last
 * toggle is kept and is also told about every bind.
 */
package cloud.brisarex.more.faq.model.select.helper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps at most one row selected: toggling a row expands it and collapses the row that was
 * expanded before; toggling the expanded row collapses it.
 */
public class SelectionTracker<VH extends RecyclerView.ViewHolder & Selectable> {
    /**
     * NO_POSITION means nothing is selected. The selection follows a position, not an item.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    /**
     * May point at a holder that has since been recycled to another row; toggle checks its current
     * position before collapsing it.
     */
    private VH selectedHolder;
    private SelectionListener lastListener;

    /**
     * Shows or hides the row's expand view for its position; a recycled holder takes the state of
     * the row it now shows.
     */
    public void bind(VH holder, int position) {
        // Example: with selectedPosition 3, binding a holder at 3 expands it and binding one at 5
        // collapses it.
        boolean selected = position != RecyclerView.NO_POSITION && position == selectedPosition;
        setExpanded(holder, selected);
        if (selected) {
            selectedHolder = holder;
        } else if (selectedHolder == holder) {
            // The selected holder now shows another row, so the reference is dropped and toggle
            // won't collapse the wrong row.
            selectedHolder = null;
        }
        // Before the first toggle no listener is known, so binds are not reported.
        if (lastListener != null) {
            lastListener.onSelectionChanged(holder, selected);
        }
    }

    public void toggle(VH holder, SelectionListener listener) {
        lastListener = listener;
        int position = holder.getAdapterPosition();
        // The position is NO_POSITION while the row is being removed or before layout; the click
        // is ignored, though the listener has already been stored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Tapping the expanded row clears the selection, leaving no row expanded.
        if (position == selectedPosition) {
            selectedPosition = RecyclerView.NO_POSITION;
            selectedHolder = null;
            changeSelection(holder, false, listener);
            return;
        }
        // Only the holder still showing the selected row is collapsed; a recycled one was
        // already reset by bind.
        if (selectedHolder != null && selectedHolder != holder
                && selectedHolder.getAdapterPosition() == selectedPosition) {
            // Example: row 2 is expanded and row 6 is tapped, so row 2's holder collapses here,
            // then row 6 becomes selected and expands.
            changeSelection(selectedHolder, false, listener);
        }
        selectedPosition = position;
        selectedHolder = holder;
        changeSelection(holder, true, listener);
    }

    private void changeSelection(VH holder, boolean selected, SelectionListener listener) {
        setExpanded(holder, selected);
        if (listener != null) {
            listener.onSelectionChanged(holder, selected);
        }
    }

    private void setExpanded(VH holder, boolean expanded) {
        View expandView = holder.getExpandView();
        if (expandView != null) {
            expandView.setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
    }
}
