/*
 * Turns a list of ServerGroup regions into rows for the home layout. Each row shows a flag bitmap
 * looked up by country code, or a generic region icon, plus a title and one of three corner icons
 * chosen by edition and the region's VIP or premium flags. setRegions replaces the list and
 * redraws everything. Binding stores the region as the tag of the ripple layout's child view, and
 * onClick reads that tag back and passes the region to the listener's onModeChanged.
 */
package cloud.cynoza.selector;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.settings.ThemePalette;
import com.balysv.materialripple.MaterialRippleLayout;
import cloud.brisarex.core.bean.ServerGroup;
import cloud.cynoza.vpn.ServerSelectionListener;

import app.core.edition.EditionCheck;
import app.common.region.RegionResolver;
import app.res.AppResourceIds;

import java.util.List;

/**
 * Region selector adapter for the home list item layout.
 */
public class HomeRegionSelectorAdapter extends RecyclerView.Adapter<HomeRegionSelectorAdapter.HomeItemHolder>
        implements View.OnClickListener {

    /**
     * Backing list, replaced whole by setRegions; null or empty means no rows.
     */
    private List<ServerGroup> regions;
    private Context mContext;
    private ServerSelectionListener listener;
    /**
     * Created once in the constructor; when it is null, flags fall back to the generic icon and
     * titles to the raw group name.
     */
    private RegionResolver regionResolver;

    public HomeRegionSelectorAdapter(Context c) {
        this.mContext = c;
        regionResolver = RegionResolver.of(mContext);
    }

    @Override
    public HomeItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(AppResourceIds.layout.vpn_server_selector_list_item_home, viewGroup, false);
        HomeItemHolder vh = new HomeItemHolder(v);
        // One shared click handler serves every row, so the clicked row is identified only by the
        // tag set during binding.
        vh.rippleLayout.setOnClickListener(this);
        return vh;
    }

    /** True if both strings are non-empty and differ case-insensitively. */
    private boolean namesDiffer(String a, String b) {
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) return false;
        return !TextUtils.equals(a.toLowerCase(), b.toLowerCase());
    }

    @Override
    public void onBindViewHolder(HomeItemHolder h, int i) {
        // Guards binding against a list that was cleared after RecyclerView asked for the row.
        if (null == regions || regions.size() == 0) return;
        ServerGroup region = regions.get(i);
        if (region == null) return;

        // Colours and tag are set on every bind because holders are recycled between regions.
        h.rippleLayout.setRippleColor(mContext.getResources().getColor(ThemePalette.getGrayColor()));
        // Overwriting the tag here keeps a recycled row from reporting the region it showed
        // before.
        h.rippleLayout.getChildView().setTag(region);

        final String rawName      = region.getName();
        final String rawCountry   = region.getCountryCode();

        // Flag for the country code, generic icon otherwise.
        Bitmap flag = null;
        if (regionResolver != null) flag = regionResolver.loadFlag(rawCountry);
        if (flag != null) {
            h.flagImage.setImageBitmap(flag);
            h.flagImage.setVisibility(View.VISIBLE);
        } else {
            h.flagImage.setImageResource(AppResourceIds.mipmap.ic_region);
        }

        h.titleText.setTextColor(mContext.getResources().getColor(ThemePalette.getTextPrimaryColor()));

        // Display name: localized from the country code when a resolver is available.
        String displayName = rawName;
        if (regionResolver != null) {
            // When a resolver exists, the localized country name replaces the group name even for
            // a non-smart row whose name differs from its country.
            displayName = regionResolver.localizedName(rawCountry);
        }

        // The "smart" entry shows a fixed label instead of a country name: free_more on the free
        // edition, swapped for more_str on the paid one.
        if (TextUtils.equals(region.getRegion(), "smart")) {
            h.titleText.setVisibility(View.VISIBLE);
            h.titleText.setText(AppResourceIds.string.free_more);
            if (EditionCheck.isPaid()) {
                h.titleText.setText(AppResourceIds.string.more_str);
            }
        } else {
            h.titleText.setText(displayName);
            h.titleText.setVisibility(View.VISIBLE);
        }

        // Corner icons, for example: paid edition shows icon 1 for every region except "smart",
        // which shows none; free edition shows icon 2 for VIP or premium regions and icon 3 for
        // all others.
        if (EditionCheck.isPaid()) {
            h.topRightIcon1.setVisibility(View.VISIBLE);
            h.topRightIcon2.setVisibility(View.GONE);
            h.topRightIcon3.setVisibility(View.GONE);
            if (TextUtils.equals(region.getRegion(), "smart")) {
                h.topRightIcon1.setVisibility(View.GONE);
            }
        } else {
            if (region.isVip() || region.isPremium()) {
                h.topRightIcon1.setVisibility(View.GONE);
                h.topRightIcon2.setVisibility(View.VISIBLE);
                h.topRightIcon3.setVisibility(View.GONE);
            } else {
                h.topRightIcon1.setVisibility(View.GONE);
                h.topRightIcon2.setVisibility(View.GONE);
                h.topRightIcon3.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both report zero rows, matching the early return in
        // onBindViewHolder.
        if (null == regions || regions.size() == 0) return 0;
        return regions.size();
    }

    public void setListener(ServerSelectionListener listener) {
        this.listener = listener;
    }

    public void setRegions(List<ServerGroup> regions) {
        this.regions = regions;
        // Redraws every row, since no per-item diff is computed.
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (view == null || view.getTag() == null) return;
        // Tags of any other type are ignored, so only ServerGroup rows reach the listener.
        if (!(view.getTag() instanceof ServerGroup)) return;
        ServerGroup mode = (ServerGroup) view.getTag();
        if (mode == null) return;
        // With no listener set, clicks do nothing.
        if (listener != null) listener.onModeChanged(mode);
    }

    /**
     * Looks up the row's child views once per inflated layout so binding avoids repeated
     * findViewById calls.
     */
    public class HomeItemHolder extends RecyclerView.ViewHolder {
        public MaterialRippleLayout rippleLayout;
        public ImageView flagImage;
        public TextView titleText;
        public ImageView topRightIcon1;
        public ImageView topRightIcon2;
        public ImageView topRightIcon3;

        public HomeItemHolder(View v) {
            super(v);
            rippleLayout   = v.findViewById(AppResourceIds.id.vpn_selector_item_main_layout);
            flagImage      = v.findViewById(AppResourceIds.id.iv_region_flag);
            titleText      = v.findViewById(AppResourceIds.id.tv_title);
            topRightIcon1  = v.findViewById(AppResourceIds.id.top_right_iv_1);
            topRightIcon2  = v.findViewById(AppResourceIds.id.top_right_iv_2);
            topRightIcon3  = v.findViewById(AppResourceIds.id.top_right_iv_3);
        }
    }
}
