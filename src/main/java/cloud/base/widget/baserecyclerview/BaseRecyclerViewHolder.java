/*
 * A ViewHolder that also keeps the parent ViewGroup passed when it was created, readable by
 * subclasses through the protected field.
 */
package cloud.base.widget.baserecyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row's holder that also knows the list it was made for.
 */
public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    protected final ViewGroup parent;

    public BaseRecyclerViewHolder(View itemView, ViewGroup parent) {
        super(itemView);
        this.parent = parent;
    }
}
