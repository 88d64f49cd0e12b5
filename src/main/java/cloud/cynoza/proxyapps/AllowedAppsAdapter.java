/*
 * Shows apps in a RecyclerView, and a tap on an item's select background adds or removes that
 * app's package name in a set that the caller owns. The set is kept by reference, so the caller
 * sees every change, and getSelectedPackages returns that same object. A tap changes the set,
 * restyles that row directly without rebinding it, and then reports the app to the click listener.
 * onBindViewHolder applies the same two looks from set membership whenever a row is bound or
 * recycled.
 */
package cloud.cynoza.proxyapps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.common.settings.ThemePalette;
import app.res.AppResourceIds;
import com.balysv.materialripple.MaterialRippleLayout;
import cloud.brisarex.localappinfo.AppInfo;

import java.util.LinkedHashSet;
import java.util.List;

public class AllowedAppsAdapter extends RecyclerView.Adapter<AllowedAppsAdapter.AppViewHolder> {
    private Context context = null;
    private LayoutInflater inflater = null;
    /**
     * Package names of the selected apps. LinkedHashSet keeps them in insertion order and without
     * duplicates.
     */
    private LinkedHashSet<String> selectedPackages = null;
    /**
     * Positions from the holders index into this list, and updateList replaces the whole list.
     */
    private List<AppInfo> appList = null;
    /**
     * Must be set before any item is tapped, because toggleSelection calls it without a check.
     */
    private OnAppClickListener clickListener = null;

    /**
     * Looks up the subviews of one item layout once, so a bind does not search the view tree each
     * time.
     */
    class AppViewHolder extends RecyclerView.ViewHolder {
        private View cardLayout = null;
        private View selectBackground = null;

        private TextView appName = null;
        private ImageView appIcon = null;

        public MaterialRippleLayout rippleLayout = null;

        private ImageView selectedIcon;
        private TextView operateText;
        private ImageView operateIcon;

        public AppViewHolder(View itemView) {
            super(itemView);

            // The item root is the card whose background shows whether the app is selected.
            cardLayout = itemView;
            rippleLayout = itemView.findViewById(AppResourceIds.id.item_mrl);
            selectBackground = itemView.findViewById(AppResourceIds.id.select_bg_rl);

            selectedIcon = itemView.findViewById(AppResourceIds.id.selected_iv);
            operateText = itemView.findViewById(AppResourceIds.id.operate_tv);
            operateIcon = itemView.findViewById(AppResourceIds.id.operate_iv);
            appName = itemView.findViewById(AppResourceIds.id.tv_allow_proxy_app);
            appIcon = itemView.findViewById(AppResourceIds.id.img_allow_proxy_app);
        }
    }

    /**
     * Receives the tapped item view, its adapter position and its AppInfo after the set and the
     * row's look have been updated.
     */
    interface OnAppClickListener {
        public void onAppClick(View view, int position, AppInfo app);
    }

    public AllowedAppsAdapter(Context ct, LinkedHashSet<String> selectedSet, List<AppInfo> list) {
        context = ct;
        inflater = LayoutInflater.from(ct);
        selectedPackages = selectedSet;
        appList = list;
    }

    public void setOnAppClickListener(OnAppClickListener listener) {
        clickListener = listener;
    }

    /**
     * Rebinds every row because any item may have changed. The selection set is not touched.
     */
    public void updateList(List<AppInfo> list) {
        appList = list;
        notifyDataSetChanged();
    }

    /**
     * Flips one app's membership in the set and restyles the holder to match, using the same two
     * looks as onBindViewHolder.
     */
    private void toggleSelection(RecyclerView recyclerView, AppViewHolder holder) {
        // getAdapterPosition returns NO_POSITION (-1) while the list is being updated, and a stale
        // position can exceed a newly swapped shorter list. Both cases are ignored.
        int pos = holder.getAdapterPosition();
        if (pos < 0 || pos >= appList.size()) {
            return;
        }

        AppInfo app = appList.get(pos);
        String pkgName = app.packageName;

        // The app is in the set, so it is removed and gets the look of an app outside the set:
        // accent background, green circle, remove text and hidden icon.
        if (selectedPackages.contains(pkgName)) {
            selectedPackages.remove(pkgName);
            holder.cardLayout.setBackgroundColor(ContextCompat.getColor(context, AppResourceIds.color.colorAccentSecondary));
            holder.selectedIcon.setImageResource(AppResourceIds.drawable.bg_green_circle);
            holder.operateText.setText(AppResourceIds.string.str_remove);
            holder.operateIcon.setVisibility(View.GONE);
        } else {
            // The app is not in the set, so it is added and gets the look that onBindViewHolder
            // uses for members of the set.
            selectedPackages.add(pkgName);
            holder.cardLayout.setBackgroundResource(AppResourceIds.color.su_card_bg);
            holder.selectedIcon.setImageResource(AppResourceIds.drawable.bg_gray_circle);
            holder.operateText.setText(AppResourceIds.string.str_add);
            holder.operateIcon.setVisibility(View.VISIBLE);
        }

        clickListener.onAppClick(holder.itemView, pos, app);
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    /**
     * Returns the live set that the taps change.
     */
    public LinkedHashSet<String> getSelectedPackages() {
        return selectedPackages;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        holder.rippleLayout.setRippleColor(context.getResources().getColor(ThemePalette.getGrayColor()));
        holder.appName.setText(appList.get(position).name);
        holder.appIcon.setImageDrawable(appList.get(position).icon);

        // Both branches set all four styled views, so a recycled holder never keeps the look of
        // the app it showed before.
        if (selectedPackages.contains(appList.get(position).packageName)) {
            holder.cardLayout.setBackgroundResource(AppResourceIds.color.su_card_bg);
            holder.selectedIcon.setImageResource(AppResourceIds.drawable.bg_gray_circle);
            holder.operateText.setText(AppResourceIds.string.str_add);
            holder.operateIcon.setVisibility(View.VISIBLE);
        } else {
            holder.cardLayout.setBackgroundColor(ContextCompat.getColor(context, AppResourceIds.color.colorAccentSecondary));
            holder.selectedIcon.setImageResource(AppResourceIds.drawable.bg_green_circle);
            holder.operateText.setText(AppResourceIds.string.str_remove);
            holder.operateIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public AppViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = this.inflater.inflate(AppResourceIds.layout.item_allow_proxy_apps_v2, parent, false);
        final AppViewHolder holder = new AppViewHolder(view);
        // Only the select background triggers a toggle. The listener is attached once per holder
        // and reads the position when the click happens, so it stays correct after recycling.
        holder.selectBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast relies on parent being the RecyclerView that creates this holder.
                toggleSelection((RecyclerView) parent, holder);
            }
        });

        return holder;
    }
}
