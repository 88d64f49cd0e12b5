/*
 * Shows the installed apps in a three-column grid and lets the user tick which ones are selected,
 * then saves the choice when the screen stops. onCreate first reads the stored selection from
 * LocalAppInfoManager, builds the adapter around that set and an empty list, and then posts
 * observeData, which fills the grid from ProxyAppsViewModel's LiveData. A tap sets
 * selectionChanged. onStop then passes the adapter's current set to
 * ProxyAppsAnimations.saveAndRestart and clears the flag.
 */
package cloud.cynoza.addapps;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import cloud.base.widget.baserecyclerview.BaseRecyclerView;
import cloud.brisarex.localappinfo.AppInfo;
import cloud.cynoza.base.ToolbarBaseActivityWrapIronSrc;
import cloud.cynoza.proxyapps.ProxyAppsAnimations;

import core.app.R;
import app.common.settings.ThemeColors;
import core.app.widget.GridSpacingItemDecoration;
import core.data.apps.LocalAppInfoManager;
import lib.booster.events.home.message.BackPressEvent;
import app.common.settings.ThemePalette;
import lib.common.util.ThreadUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddAppsSettingActivityExtV2 extends ToolbarBaseActivityWrapIronSrc {

    private ProxyAppsAdapter adapter;

    private BaseRecyclerView recyclerView;

    /**
     * Set from the repository before initViews runs. The adapter receives this same object and
     * adds or removes package names in it whenever the user taps.
     */
    private LinkedHashSet<String> selectedPackages = new LinkedHashSet<>();

    /**
     * Starts empty so the adapter can report a size of zero before the first list arrives. setApps
     * later points the adapter at the list from LiveData instead.
     */
    private List<AppInfo> appList = new ArrayList<>();

    /**
     * True from the first tap until onStop saves. While it is true, stored selections arriving
     * from LiveData no longer replace the user's edits.
     */
    private boolean selectionChanged = false;

    private void initViews() {
        setTitle(R.string.proxy_filter_str_3);
        setRootViewBackgroundColor(ThemeColors.getBackgroundColor());
        TextView tvListLoadMore = findViewById(R.id.tvListLoadMore);
        tvListLoadMore.setTextColor(getResources().getColor(ThemePalette.getTextPrimaryColor()));
        recyclerView = findViewById(R.id.local_app_recyler);
        recyclerView.setBackgroundColor(getResources().getColor(ThemeColors.getListBackgroundColor()));
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(this,3,5,5));
        adapter = new ProxyAppsAdapter(this, selectedPackages, appList);
        recyclerView.setAdapter(adapter);
        // Runs after the adapter has already toggled the tapped app, whether it was added or
        // removed, so the toast names the app in both cases.
        adapter.setOnItemClickListener(new ProxyAppsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, AppInfo appInfo) {
                selectionChanged = true;
                Toast.makeText(AddAppsSettingActivityExtV2.this,appInfo.name, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void observeData() {
        ViewModelProvider viewModelProvider = new ViewModelProvider(AddAppsSettingActivityExtV2.this);
        ProxyAppsViewModel viewModel = viewModelProvider.get(ProxyAppsViewModel.class);
        LiveData<List<AppInfo>> appListLive = viewModel.getAppListLive();
        appListLive.observe(AddAppsSettingActivityExtV2.this, new Observer<List<AppInfo>>() {
            @Override
            public void onChanged(@Nullable List<AppInfo> appInfos) {
                // A null list leaves the loading view showing and the grid untouched.
                if (appInfos == null) {
                    return;
                }
                findViewById(R.id.ll_proxy_apps_loading).setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // setApps re-sorts the list against the current selection, so selected apps come
                // first. For example, with A selected, [B, A, C] becomes [A, B, C].
                adapter.setApps(appInfos);
            }
        });
        // Each new set replaces the adapter's set and re-sorts the list, moving selected apps to
        // the front, until the user taps: a reload arriving later keeps the taps.
        viewModel.getSelectedPackagesLive().observe(this, new Observer<LinkedHashSet<String>>() {
            @Override
            public void onChanged(LinkedHashSet<String> strings) {
                if (!selectionChanged) adapter.setSelectedPackages(strings);
            }
        });
    }

    private void loadSelectedPackages() {
        LocalAppInfoManager repository = LocalAppInfoManager.getInstance(AddAppsSettingActivityExtV2.this);
        // Reloads the installed apps, so apps installed since the last visit are listed.
        repository.refresh();
        // Must run before initViews, which hands this set to the adapter. Otherwise the adapter
        // would hold the empty set the field starts with.
        selectedPackages = repository.getSelectedPackages();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackPressEvent event = new BackPressEvent();
        // Broadcasts the back press on the default EventBus, after the activity's own back
        // handling, for any subscriber.
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vpn_proxy_apps_setting_activity);
        loadSelectedPackages();
        initViews();
        // The views and the adapter already exist when observeData runs, which matters because its
        // callbacks use both recyclerView and adapter.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                observeData();
            }
        });
    }

    @Override
    protected void onStop() {
        if (selectionChanged){
            // Reads the set from the adapter rather than the field, because setSelectedPackages
            // may have switched the adapter to a newer set object.
            ProxyAppsAnimations.saveAndRestart(adapter.getSelectedPackages(),getApplicationContext());
            // Cleared so that the next onStop saves nothing unless the user taps again.
            selectionChanged = false;
        }
        super.onStop();
    }
}
