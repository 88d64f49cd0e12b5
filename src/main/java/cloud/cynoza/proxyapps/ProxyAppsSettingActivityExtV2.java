/*
 * Screen that shows apps in a three-column grid and lets the user mark which ones are selected.
 * onCreate loads the saved selection, then builds the adapter around that set, then posts app
 * loading, and the adapter changes the set in place. A tap marks the screen as changed and shows
 * the app's name. onStop saves and may restart the VPN only when something changed.
 */
package cloud.cynoza.proxyapps;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import lib.common.util.ThreadUtils;
import app.common.settings.ThemePalette;
import app.res.AppResourceIds;
import core.app.widget.GridSpacingItemDecoration;
import app.common.settings.ThemeColors;
import cloud.base.widget.baserecyclerview.BaseRecyclerView;
import cloud.brisarex.localappinfo.AppInfo;
import cloud.cynoza.base.ToolbarBaseActivityWrapIronSrc;
import core.data.apps.LocalAppInfoManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class ProxyAppsSettingActivityExtV2 extends ToolbarBaseActivityWrapIronSrc {

    private BaseRecyclerView recyclerView = null;
    private AllowedAppsAdapter adapter = null;

    private List<AppInfo> appList = new ArrayList<>();
    /**
     * loadSelectedPackages replaces this empty set before initViews, so the adapter shares the set
     * returned by LocalAppInfoManager.
     */
    private LinkedHashSet<String> selectedPackages = new LinkedHashSet<>();
    /**
     * Set by any tap and cleared after saving in onStop, so leaving without a change neither saves
     * nor restarts.
     */
    private boolean hasChanged = false;

    private void initViews() {
        setTitle(AppResourceIds.string.proxy_filter_str_3);
        setRootViewBackgroundColor(ThemeColors.getBackgroundColor());

        TextView tvListLoadMore = findViewById(AppResourceIds.id.tvListLoadMore);
        tvListLoadMore.setTextColor(this.getResources().getColor(ThemePalette.getTextPrimaryColor()));

        recyclerView = findViewById(AppResourceIds.id.local_app_recyler);
        recyclerView.setBackgroundColor(this.getResources().getColor(ThemeColors.getContentBackgroundColor()));
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(this, 3, 5, 5));
        // appList starts empty, and the grid fills when the LiveData observer calls updateList.
        adapter = new AllowedAppsAdapter(this, selectedPackages, appList);
        recyclerView.setAdapter(adapter);

        adapter.setOnAppClickListener(new AllowedAppsAdapter.OnAppClickListener() {
            @Override
            public void onAppClick(View view, int position, AppInfo app) {
                hasChanged = true;
                Toast.makeText(ProxyAppsSettingActivityExtV2.this, app.name, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadApps() {
        // Asks the manager to refresh before observing. Each non-null list hides the loading view,
        // shows the grid and replaces the adapter's list.
        LocalAppInfoManager.getInstance(this.getApplicationContext()).refresh();

        ViewModelProviders.of(this).get(ProxyAppsViewModel.class)
                .getAppList()
                .observe(this, (List<AppInfo> data) -> {
                    if (data == null) {
                        return;
                    }

                    findViewById(AppResourceIds.id.ll_proxy_apps_loading).setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.updateList(data);
                });
    }

    private void loadSelectedPackages() {
        selectedPackages = LocalAppInfoManager.getInstance(this).getSelectedPackages();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResourceIds.layout.vpn_proxy_apps_setting_activity);

        // Must run before initViews, because the adapter keeps the set that is assigned when it is
        // constructed.
        loadSelectedPackages();
        initViews();

        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                loadApps();
            }
        });
    }

    @Override
    protected void onStop() {
        if (hasChanged) {
            // The adapter's set is the same object as selectedPackages.
            ProxyAppsAnimations.saveAndRestart(adapter.getSelectedPackages(), getApplicationContext());
            hasChanged = false;
        }

        super.onStop();
    }
}
