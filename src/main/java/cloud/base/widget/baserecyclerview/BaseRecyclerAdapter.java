/*
 * Holds the item list and an inflater built from the constructor's context for subclasses, which
 * supply onCreateViewHolder and onBindViewHolder; the row count follows the list size.
 */
package cloud.base.widget.baserecyclerview;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items; subclasses make and bind the rows. setData does
 * not notify: the caller does.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> dataList = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<T> data) {
        // Keeps the caller's list itself, not a copy, so later changes to it show up in the rows;
        // null becomes an empty list, so getItemCount gives zero instead of throwing.
        dataList = data == null ? new ArrayList<T>() : data;
    }

    public T getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return dataList.get(position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
