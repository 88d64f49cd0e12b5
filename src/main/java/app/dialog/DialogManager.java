/*
 * Shows at most one alert dialog at a time for an activity, replacing whichever one it last
 * showed. The message methods all lead into showCustomDialog, which builds a titled message dialog
 * with a single positive button, while showGridList puts a two-column grid of icons into the
 * dialog instead. Both keep the shown dialog in one shared field and dismiss the previous one
 * first, so dismiss and a grid cell click close whatever is currently up. Grid cells are bound by
 * the inner adapter and view holder, which report the clicked item to the listener and then close
 * the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AppResources;
import app.common.callback.ItemClickListener;
import cloud.base.widget.baserecyclerview.BaseRecyclerAdapter;
import cloud.base.widget.baserecyclerview.BaseRecyclerViewHolder;

import java.util.List;

/**
 * Manage a dialog instance .
 */
public class DialogManager {

    /**
     * Each show call makes a new builder, so no dialog carries over what another one held.
     */
    private AlertDialog.Builder builder;
    /**
     * The dialog last shown by any show method. It is null until the first show and stays set
     * after it is dismissed, which is why isShowing is checked before each dismiss.
     */
    private AlertDialog dialog = null;

    /**
     * Closes the current dialog only if it is on screen, and swallows any exception from the
     * dismiss so callers need no guard.
     */
    public void dismiss() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * show message
     */
    public void showMessage(@StringRes int resId, String message, Activity activity) {
        // Cancelable, and with no click listener, so the button only closes the dialog.
        showMessageWithListener(resId, message, activity, null, true);
    }

    public void showMessageWithListener(@StringRes int resId, String message, Activity activity, DialogInterface.OnClickListener listener, boolean cancelable) {
        showCustomDialog(resId, message, "Got it", activity, listener, cancelable);
    }

    /**
     * Same as showMessage, except that the caller chooses whether back or an outside tap may
     * cancel.
     */
    public void showMessageWithFlag(@StringRes int resId, String message, Activity activity, boolean cancelable) {
        showMessageWithListener(resId, message, activity, null, cancelable);
    }

    public void showCustomDialog(@StringRes int resId, String message, String rightButtonTile, Activity activity, DialogInterface.OnClickListener listener, boolean cancelable) {
        // A missing or finishing activity cannot host a dialog, so nothing is shown and any
        // earlier dialog is left as it is.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Null or empty button text falls back to the default label, so showCustomDialog(id, msg,
        // "", ...) gets a "Got it" button.
        if (TextUtils.isEmpty(rightButtonTile)) {
            rightButtonTile = "Got it";
        }

        // A new builder per dialog, with this call's cancelable flag and listener
        builder = new AlertDialog.Builder(activity);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(rightButtonTile, listener);

        try {
            // Replaces rather than stacks: a visible earlier dialog is closed first. If showing
            // throws, the exception is swallowed and the field keeps its old dialog.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            builder.setTitle(resId);
            builder.setMessage(message);
            dialog = builder.show();
        } catch (Exception e) {
        }
    }

    public void showGridList(String title, List<GridItem> list, Activity activity, final ItemClickListener itemClickListener, final DialogInterface.OnCancelListener mOnCancelListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        RecyclerView recyclerView = new RecyclerView(activity);
        // Two cells per row, filled in list order.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));     //设置为GridView效果
        BaseRecyclerAdapter baseRecyclerAdapter = new GridAdapter(activity, itemClickListener);
        recyclerView.setAdapter(baseRecyclerAdapter);
        baseRecyclerAdapter.setData(list);

        // A new builder per dialog, so no message or button of an earlier dialog shows here.
        builder = new AlertDialog.Builder(activity);
        builder.setCancelable(true);

        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            builder.setTitle(title);
            builder.setView(recyclerView);

            // Runs when the user backs out or taps outside, but not when a cell click dismisses
            // the dialog, since dismiss alone does not cancel.
            builder.setOnCancelListener(mOnCancelListener);
            dialog = builder.show();
        } catch (Exception e) {
        }
    }

    /**
     * Hands the one click listener given to showGridList to every cell it binds.
     */
    public class GridAdapter extends BaseRecyclerAdapter<GridItem> {

        private ItemClickListener listener;

        public GridAdapter(Activity activity, ItemClickListener listener) {
            super(activity);
            this.listener = listener;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
            // Only GridViewHolder cells are bound, and any other holder type is left untouched.
            if (!(holder instanceof GridViewHolder)) return;
            ((GridViewHolder) holder).bind(getItem(i), listener);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without attaching, since the RecyclerView adds the cell itself.
            View view = inflater.inflate(AppResources.layout.v_grid_item, parent, false);
            if (view == null) {
                return null;
            }
            return new GridViewHolder(view, parent);
        }
    }

    /**
     * Data for one grid cell, and the holder draws its icon.
     */
    public static class GridItem {
        public String name;
        public Drawable icon;
    }

    public class GridViewHolder   extends BaseRecyclerViewHolder {

        ImageView imageView;

        public GridViewHolder(View itemView, ViewGroup parent) {
            super(itemView, parent);

            imageView = itemView.findViewById(AppResources.id.iv_content);
        }

        /**
         * Sets the cell's icon and a click handler that reports the item if a listener exists,
         * then closes the dialog, so any choice ends the grid dialog.
         */
        public void bind(final GridItem item, final ItemClickListener listener) {

            imageView.setImageDrawable(item.icon);
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(item);
                    }

                    // Goes through the enclosing manager, so it closes whichever dialog that
                    // manager holds at click time.
                    DialogManager.this.dismiss();
                }
            });

        }
    }

}
