/*
 * Grid adapter that marks each app as selected or not by its package name, and lets a tap flip
 * that mark. It keeps references to one set of selected package names and one app list, both
 * supplied by the caller. A tap adds or removes the name in that set directly and repaints only
 * the tapped cell. Whenever the list or the set is replaced, the list is reordered so selected
 * apps come first, and the whole grid is rebound.
 */
package cloud.cynoza.addapps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import cloud.brisarex.localappinfo.AppInfo;

import core.app.R;
import app.common.settings.ThemePalette;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

public class ProxyAppsAdapter extends RecyclerView.Adapter<ProxyAppsAdapter.AppViewHolder> {

    private LayoutInflater inflater;

    private Context context;

    /**
     * Shared with the caller, not copied. toggleSelection edits it in place, and
     * getSelectedPackages returns it.
     */
    private LinkedHashSet<String> selectedPackages;

    /**
     * Must not be null, because getItemCount reads its size. sortBySelection reorders it in place.
     */
    private List<AppInfo> apps;

    private OnItemClickListener itemClickListener;

    public ProxyAppsAdapter(Context context, LinkedHashSet<String> selectedPackages, List<AppInfo> apps){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.selectedPackages = selectedPackages;
        this.apps = apps;
        // Sorting here puts selected apps first before any LiveData update arrives. With an empty
        // list it returns at once.
        sortBySelection();
    }

    private void toggleSelection(RecyclerView parent,AppViewHolder holder) {
        // The position is read at click time, not at bind time. It is NO_POSITION (-1) while the
        // adapter has pending changes, and the range check drops that case.
        int position = holder.getAdapterPosition();
        if (position < 0 || position >= apps.size()) return;
        AppInfo appInfo = apps.get(position);
        String packageName = appInfo.packageName;
        // Updates the cell's views directly and skips notify, so the order stays as it is. A newly
        // selected app moves to the front only on the next setApps or setSelectedPackages call.
        if (selectedPackages.contains(packageName)) {
            selectedPackages.remove(packageName);
            holder.rootView.setBackgroundResource(R.color.su_card_bg);
            holder.selectedIcon.setImageResource(R.drawable.bg_gray_circle);
            holder.operateText.setText(R.string.str_add);
            holder.operateIcon.setVisibility(View.VISIBLE);
        } else {
            selectedPackages.add(packageName);
            holder.rootView.setBackgroundColor(ContextCompat.getColor(context,R.color.colorAccentSecondary));
            holder.selectedIcon.setImageResource(R.drawable.bg_green_circle);
            holder.operateText.setText(R.string.str_remove);
            holder.operateIcon.setVisibility(View.GONE);
        }
        // Calls the listener given to setOnItemClickListener, after both the set and the views
        // have been updated, passing the position read above.
        itemClickListener.onItemClick(holder.itemView,position,appInfo);
    }

    private void sortBySelection() {
        // Null or empty inputs leave the list as it is. With no selection, nothing needs to move.
        if (apps == null || apps.isEmpty() || selectedPackages == null || selectedPackages.isEmpty()) return;
        // 已选中的应用排在前面
        Collections.sort(apps, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo o1, AppInfo o2) {
                String name1 = o1.packageName;
                String name2 = o2.packageName;
                boolean selected1 = selectedPackages.contains(name1);
                boolean selected2 = selectedPackages.contains(name2);
                // Returns zero for two apps in the same group, and a negative value when only the
                // first app is selected, which places it earlier.
                if (selected1 == selected2) {
                    return 0;
                }
                return selected1 ? -1 : 1;
            }
        });
    }

    /**
     * Returns the live set, including the user's taps, not a copy.
     */
    public LinkedHashSet<String> getSelectedPackages() {
        return selectedPackages;
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        holder.ripple.setRippleColor(context.getResources().getColor(ThemePalette.getGrayColor()));
        holder.appName.setText(apps.get(position).name);
        holder.appIcon.setImageDrawable(apps.get(position).icon);
        // Both branches set all four visual states because holders are recycled. Any state left
        // unset would keep the look of the app the cell showed before.
        if (selectedPackages.contains(apps.get(position).packageName)){
            holder.rootView.setBackgroundColor(ContextCompat.getColor(context,R.color.colorAccentSecondary));
            holder.selectedIcon.setImageResource(R.drawable.bg_green_circle);
            holder.operateText.setText(R.string.str_remove);
            holder.operateIcon.setVisibility(View.GONE);
        }else {
            holder.rootView.setBackgroundResource(R.color.su_card_bg);
            holder.selectedIcon.setImageResource(R.drawable.bg_gray_circle);
            holder.operateText.setText(R.string.str_add);
            holder.operateIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_allow_proxy_apps_v2, parent, false);
        AppViewHolder holder = new AppViewHolder(view);
        // The handler is attached once per holder and finds its item through the holder, so it
        // stays correct after the holder is rebound to another position.
        holder.selectBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelection((RecyclerView) parent,holder);
            }
        });
        return holder;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    interface OnItemClickListener{
        void onItemClick(View view,int position,AppInfo appInfo);
    }

    /**
     * Replaces the reference rather than copying it, so later taps edit the new set and the
     * caller's old set stops changing.
     */
    public void setSelectedPackages(LinkedHashSet<String> selectedPackages) {
        this.selectedPackages = selectedPackages;
        sortBySelection();
        notifyDataSetChanged();
    }

    public void setApps(List<AppInfo> apps) {
        // The new list is then sorted in place, which reorders the caller's list object as well.
        this.apps = apps;
        sortBySelection();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Looks up each child view once per inflated cell, so binding does no view searches.
     */
    class AppViewHolder extends RecyclerView.ViewHolder {

        private View rootView = null;

        public MaterialRippleLayout ripple;

        private View selectBg = null;

        private ImageView selectedIcon;

        private TextView operateText;

        private ImageView operateIcon;

        private TextView appName = null;

        private ImageView appIcon = null;

        public AppViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ripple = itemView.findViewById(R.id.item_mrl);
            selectBg = itemView.findViewById(R.id.select_bg_rl);
            selectedIcon = itemView.findViewById(R.id.selected_iv);
            operateText = itemView.findViewById(R.id.operate_tv);
            operateIcon = itemView.findViewById(R.id.operate_iv);
            appName = itemView.findViewById(R.id.tv_allow_proxy_app);
            appIcon = itemView.findViewById(R.id.img_allow_proxy_app);
        }
    }
}
