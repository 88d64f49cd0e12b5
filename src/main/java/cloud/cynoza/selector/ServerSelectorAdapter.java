/*
 * Shows a server list for the v6 layout, with an optional pinned ServerGroup row at position 0
 * followed by VPNServer rows. setData supplies both at once, and getItemCount and toServerPosition
 * then account for the extra row, so adapter positions shift by one while it is present.
 * onBindViewHolder sends position 0 to bindSmartItem when a pinned row exists and every other
 * position to bindServerItem. Both binders put their item in the row's tag, and onClick sends a
 * ServerGroup to onModeChanged and a VPNServer to onServerSelected.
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
import cloud.brisarex.core.bean.VPNServer;
import cloud.brisarex.core.bean.ServerGroup;
import cloud.cynoza.vpn.ServerSelectionListener;

import app.common.region.RegionResolver;
import app.res.AppResourceIds;

import java.util.List;

/**
 * Server selector adapter for the v6 list item layout: an optional pinned
 * ServerGroup row followed by VPNServer rows.
 */
public class ServerSelectorAdapter extends RecyclerView.Adapter<ServerSelectorAdapter.ServerItemHolder>
        implements View.OnClickListener {

    /**
     * Rows after the optional pinned row; may be null or empty, in which case only the pinned row,
     * if any, is shown.
     */
    private List<VPNServer> servers;
    /**
     * Pinned first row; when non-null it takes position 0 and pushes every server down by one.
     */
    private ServerGroup smartItem;
    private Context mContext;
    private ServerSelectionListener listener;
    private RegionResolver regionResolver;

    /** Maps an adapter position to an index in the server list. */
    private int toServerPosition(int position) {
        // Example: with a pinned row, adapter position 3 maps to servers index 2; without one,
        // positions map unchanged.
        if (smartItem == null) return position;
        return position - 1;
    }

    // --- Lifecycle ---------------------------------------------------------

    public ServerSelectorAdapter(Context c) {
        this.mContext = c;
        regionResolver = RegionResolver.of(mContext);
    }

    @Override
    public ServerItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(AppResourceIds.layout.vpn_server_selector_list_item_v6, viewGroup, false);
        ServerItemHolder vh = new ServerItemHolder(v);
        // A single click handler serves every row; the row's identity comes from the tag its
        // binder sets.
        vh.rippleLayout.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ServerItemHolder h, int i) {
        if (getItemCount() == 0) return;
        // If servers is null but a pinned row exists, the count is 1, so only position 0 is ever
        // bound and servers.get is not reached.
        if (i == 0 && smartItem != null) {
            bindSmartItem(smartItem, h);
        } else {
            int pos = toServerPosition(i);
            VPNServer server = servers.get(pos);
            if (server == null) return;
            bindServerItem(server, h);
        }
    }

    // --- Binding helpers ---------------------------------------------------

    /** Binds a server row; the flag is looked up by country code. */
    private void bindServerItem(VPNServer server, ServerItemHolder h) {
        h.rippleLayout.setRippleColor(mContext.getResources().getColor(ThemePalette.getGrayColor()));
        // The tag is rewritten on each bind so a recycled row reports the server it currently
        // shows.
        h.rippleLayout.getChildView().setTag(server);

        final String rawName      = server.getName();
        final String rawCountry   = server.getCountryCode();
        final String rawRegion    = server.getRegion();

        Bitmap flag = null;
        if (regionResolver != null) flag = regionResolver.loadFlag(rawCountry);
        if (flag != null) {
            h.flagImage.setImageBitmap(flag);
            h.flagImage.setVisibility(View.VISIBLE);
        } else {
            h.flagImage.setImageResource(AppResourceIds.mipmap.ic_region);
        }

        h.titleText.setTextColor(mContext.getResources().getColor(ThemePalette.getTextPrimaryColor()));
        h.introText.setTextColor(mContext.getResources().getColor(ThemePalette.getTextSecondaryColor()));

        // Smart rows keep the server name as title; other rows show the localized
        // country name, with the server name as subtitle when country and region differ.
        String subtitle = null;
        String title     = rawName;
        // Without a resolver, the localized name falls back to the raw server name.
        String localized = regionResolver != null
                ? regionResolver.localizedName(rawCountry)
                : rawName;
        boolean isSmart = TextUtils.equals(server.getRegion(), "smart");
        if (!isSmart) {
            // Example: country "US" with region "us-west" differ, so a server named "Seattle" gets
            // subtitle " - Seattle"; country "JP" with region "jp" match case-insensitively and
            // get no subtitle.
            if (namesDiffer(rawCountry, rawRegion) && !TextUtils.isEmpty(rawName)) {
                subtitle = " - " + rawName;
            }
            // Non-smart rows always use the localized name as title, even when the subtitle
            // already repeats the raw name.
            title = localized;
        }

        // An empty title hides the view entirely rather than leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            h.titleText.setVisibility(View.GONE);
        } else {
            h.titleText.setText(title);
            h.titleText.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(subtitle)) {
            h.introText.setVisibility(View.GONE);
        } else {
            h.introText.setText(subtitle);
            h.introText.setVisibility(View.VISIBLE);
        }

        // VIP or premium servers show the corner icon; otherwise a smart server shows the corner
        // text and any other server shows neither.
        if (server.isVip() || server.isPremium()) {
            h.topRightIcon2.setVisibility(View.VISIBLE);
            h.topRightText2.setVisibility(View.GONE);
        } else {
            if (isSmart) {
                h.topRightIcon2.setVisibility(View.GONE);
                h.topRightText2.setVisibility(View.VISIBLE);
            } else {
                h.topRightIcon2.setVisibility(View.GONE);
                h.topRightText2.setVisibility(View.GONE);
            }
        }
    }

    /** Binds the pinned row (ServerGroup). */
    private void bindSmartItem(ServerGroup smart, ServerItemHolder h) {
        h.rippleLayout.setRippleColor(mContext.getResources().getColor(ThemePalette.getGrayColor()));
        // The ServerGroup tag makes onClick route this row to onModeChanged instead of
        // onServerSelected.
        h.rippleLayout.getChildView().setTag(smart);

        final String rawName      = smart.getName();
        final String rawCountry   = smart.getCountryCode();

        Bitmap flag = null;
        if (regionResolver != null) flag = regionResolver.loadFlag(rawCountry);
        if (flag != null) {
            h.flagImage.setImageBitmap(flag);
            h.flagImage.setVisibility(View.VISIBLE);
        } else {
            h.flagImage.setImageResource(AppResourceIds.mipmap.ic_region);
        }

        h.titleText.setTextColor(mContext.getResources().getColor(ThemePalette.getTextPrimaryColor()));
        h.introText.setTextColor(mContext.getResources().getColor(ThemePalette.getTextSecondaryColor()));

        // Smart groups keep their own name; others use the localized country name.
        String title = rawName;
        String localized = regionResolver != null
                ? regionResolver.localizedName(rawCountry)
                : rawName;
        // A group whose region is "smart" keeps its own name; any other pinned group is titled by
        // its localized country name.
        if (!TextUtils.equals(smart.getRegion(), "smart")) {
            title = localized;
        }

        if (TextUtils.isEmpty(title)) {
            h.titleText.setVisibility(View.GONE);
        } else {
            h.titleText.setText(title);
            h.titleText.setVisibility(View.VISIBLE);
        }

        // The pinned row never has a subtitle and always shows the corner text, whatever its VIP
        // or premium state.
        h.introText.setVisibility(View.GONE);
        h.topRightIcon2.setVisibility(View.GONE);
        h.topRightText2.setVisibility(View.VISIBLE);
    }

    /** True if both strings are non-empty and differ case-insensitively. */
    private boolean namesDiffer(String a, String b) {
        // Example: "US" and "us" give false, "US" and "JP" give true; an empty or null side gives
        // false, so such rows get no subtitle.
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) return false;
        return !TextUtils.equals(a.toLowerCase(), b.toLowerCase());
    }

    // --- RecyclerView ----------------------------------------------------

    @Override
    public int getItemCount() {
        // The pinned row counts even when the server list is null or empty.
        int extra = (smartItem != null) ? 1 : 0;
        if (null == servers || servers.size() == 0) return extra;
        return servers.size() + extra;
    }

    public void setListener(ServerSelectionListener listener) {
        this.listener = listener;
    }

    /** Sets the servers and the optional pinned row shown first. */
    public void setData(List<VPNServer> servers, ServerGroup smartItem) {
        this.servers = servers;
        // Both values are replaced together so the position shift and the list never disagree;
        // passing null drops the pinned row.
        this.smartItem = smartItem;
        // Redraws every row, because adding or removing the pinned row moves every server
        // position.
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (view == null || view.getTag() == null) return;
        // Only ServerGroup and VPNServer tags are handled; any other tag type is ignored, and with
        // no listener set nothing happens.
        if (view.getTag() instanceof ServerGroup) {
            ServerGroup mode = (ServerGroup) view.getTag();
            if (mode == null) return;
            if (listener != null) listener.onModeChanged(mode);
        } else if (view.getTag() instanceof VPNServer) {
            VPNServer server = (VPNServer) view.getTag();
            if (server == null) return;
            if (listener != null) listener.onServerSelected(server);
        }
    }

    public class ServerItemHolder extends RecyclerView.ViewHolder {
        public MaterialRippleLayout rippleLayout;
        public ImageView flagImage;
        public TextView titleText;
        public TextView introText;
        public ImageView topRightIcon2;
        public TextView topRightText2;

        public ServerItemHolder(View v) {
            super(v);
            rippleLayout  = v.findViewById(AppResourceIds.id.vpn_selector_item_main_layout);
            flagImage     = v.findViewById(AppResourceIds.id.iv_region_flag);
            titleText     = v.findViewById(AppResourceIds.id.tv_title);
            introText     = v.findViewById(AppResourceIds.id.tx_vpn_intro);
            topRightIcon2 = v.findViewById(AppResourceIds.id.top_right_iv_2);
            topRightText2 = v.findViewById(AppResourceIds.id.top_right_tv_2);
        }
    }
}
