/*
 * Picks a VPN server or server group and hands the pick back to the Activity that opened it. The
 * static callerListener, set in launchWithAction, lasts past the launching call so that
 * pickListener can reach the caller after this activity has started. onCreate chooses one of three
 * modes by the Intent action. Every adapter reports through pickListener, which always finishes
 * the activity after handling the pick.
 */
package cloud.cynoza.selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnedex.gamebooster.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.common.status.StatusHolder;
import cloud.brisarex.activity.ToolbarBaseActivity;
import cloud.brisarex.core.bean.ServerGroup;
import cloud.brisarex.core.bean.VPNServer;
import cloud.cynoza.vpn.ServerSelectionListener;
import lib.booster.server.ServerPreferences;

/**
 * The server selector. With ":action_show_b_s" it lists the server groups in the home rows, whose
 * "SMART" row is the "more" entry; with no action it lists the groups and, below, every server
 * with the "SMART" group pinned first. ":action_refresh_s" refreshes the picked-server status and
 * closes without showing anything.
 * <p>
 * A pick closes the selector and goes to the ServerSelectionListener that opened it
 * (launchWithAction from an Activity that implements it, such as HomeActivity).
 */
public class VPNServerSelectorActivityV6 extends ToolbarBaseActivity {
    public static final String ACTION_SHOW_B_S = ":action_show_b_s";
    public static final String ACTION_REFRESH_S = ":action_refresh_s";

    /**
     * Static so it carries over from launchWithAction into the new activity; get() returns null
     * once the caller has been collected, and a pick then still closes the selector.
     */
    private static WeakReference<ServerSelectionListener> callerListener = new WeakReference<>(null);

    /**
     * True in the home-rows mode; pickListener reads it to decide where a "SMART" pick is handled.
     */
    private boolean showGroupsOnly;

    public static void launchWithAction(Activity activity, String action) {
        if (activity instanceof ServerSelectionListener) {
            // Only an Activity that implements the listener replaces the stored caller.
            callerListener = new WeakReference<>((ServerSelectionListener) activity);
        }
        activity.startActivity(createIntent(activity, action));
    }

    public static void launchFromContext(Context context, String action) {
        Intent intent = createIntent(context, action);
        // Needed because starting an activity from a context that is not an Activity requires a
        // new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static Intent createIntent(Context context, String action) {
        Intent intent = new Intent(context, VPNServerSelectorActivityV6.class);
        intent.setAction(action);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String action = getIntent().getAction();
        // The refresh action shows no UI: it refreshes the status and finishes before any layout
        // is set.
        if (ACTION_REFRESH_S.equals(action)) {
            StatusHolder.getInstance(this).refresh();
            finish();
            return;
        }
        setTitle(R.string.selector_title);
        setContentView(R.layout.vpn_server_selector_activity_v6);
        showGroupsOnly = ACTION_SHOW_B_S.equals(action);

        List<ServerGroup> groups = ServerPreferences.getGroups(this);
        RecyclerView regionList = findViewById(R.id.selector_regions_rv);
        regionList.setLayoutManager(new LinearLayoutManager(this));
        // The home-rows mode hands every group, "SMART" included, to the adapter.
        if (showGroupsOnly) {
            HomeRegionSelectorAdapter adapter = new HomeRegionSelectorAdapter(this);
            adapter.setListener(pickListener);
            adapter.setRegions(groups);
            regionList.setAdapter(adapter);
            return;
        }

        List<ServerGroup> regions = new ArrayList<>();
        List<VPNServer> servers = new ArrayList<>();
        // In the full mode "SMART" is left out of the region list and its servers out of the flat
        // list; the group goes separately to the server adapter instead.
        for (ServerGroup group : groups) {
            if (ServerPreferences.SMART.equals(group.getName())) {
                continue;
            }
            regions.add(group);
            // A group without a server list adds no rows.
            if (group.getServers() != null) {
                servers.addAll(group.getServers());
            }
        }
        V5RegionSelectorAdapter regionAdapter = new V5RegionSelectorAdapter(this);
        regionAdapter.setListener(pickListener);
        regionAdapter.setRegions(regions);
        regionList.setAdapter(regionAdapter);

        RecyclerView serverList = findViewById(R.id.selector_servers_rv);
        // The server list is made visible only in this full mode.
        serverList.setVisibility(View.VISIBLE);
        serverList.setLayoutManager(new LinearLayoutManager(this));
        ServerSelectorAdapter serverAdapter = new ServerSelectorAdapter(this);
        serverAdapter.setListener(pickListener);
        serverAdapter.setData(servers, ServerPreferences.getGroup(this, ServerPreferences.SMART));
        serverList.setAdapter(serverAdapter);
    }

    /**
     * Shared by all three adapters.
     */
    private final ServerSelectionListener pickListener = new ServerSelectionListener() {
        @Override
        public void onServerSelected(VPNServer server) {
            // The caller may be gone; the selector closes either way.
            ServerSelectionListener listener = callerListener.get();
            if (listener != null) {
                listener.onServerSelected(server);
            }
            finish();
        }

        @Override
        public void onModeChanged(ServerGroup mode) {
            ServerSelectionListener listener = callerListener.get();
            // The caller opens this full list for "SMART", so here "SMART" is picked in place.
            boolean smartHere = !showGroupsOnly && ServerPreferences.SMART.equals(mode.getName());
            // Otherwise the group is stored as current and the status refreshed here, which also
            // happens when no caller is alive.
            if (listener != null && !smartHere) {
                listener.onModeChanged(mode);
            } else {
                ServerPreferences.setCurrentGroup(VPNServerSelectorActivityV6.this, mode.getName());
                StatusHolder.getInstance(VPNServerSelectorActivityV6.this).refresh();
            }
            finish();
        }
    };
}
