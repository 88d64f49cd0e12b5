/*
 * Drives the home screen of a game booster: a pager of chosen games, a booster button that
 * connects or stops the VPN, and default, connecting and connected layouts switched from the core
 * service state LiveData. Reward and add-time dialogs extend the connection countdown. The
 * rewarded-ad flows share the package-visible rewardEarned flag and rewardMultiplier with the
 * listener classes in this package. onCreate must build the views before the view models and
 * observers, and must set up the banner presenter that showBanner uses. Intents received in
 * onCreate or onNewIntent carry an action code that can start a connection, request VPN consent,
 * open the server selector or result page, or offer more time.
 */
package com.belnedex.home;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.balysv.materialripple.MaterialRippleLayout;
import cloud.base.widget.ProgressbarCircleView;
import cloud.brisarex.app.AppInitializer;
import cloud.brisarex.app.AppStartupHelper;
import cloud.brisarex.app.AppStateChecker;
import cloud.brisarex.core.bean.ServerGroup;
import cloud.brisarex.dialog.AddTimeAdDialog;
import cloud.brisarex.dialog.AddTimeConfirmDialog;
import cloud.brisarex.dialog.SimpleDialogListener;
import cloud.brisarex.localappinfo.AppInfo;
import cloud.brisarex.localappinfo.AppListManager;
import cloud.brisarex.more.rating.RatingDialog;
import cloud.brisarex.widget.LoadingDialog;
import cloud.cynoza.addapps.ProxyAppsViewModel;
import cloud.cynoza.base.ToolbarBaseActivityWrapIronSrc;
import cloud.cynoza.moremenu.MoreMenuActivity;
import cloud.cynoza.moremenu.MoreMenuItemType;
import cloud.cynoza.resultpage.ResultPageActivity;
import cloud.cynoza.selector.VPNServerSelectorActivityV6;
import cloud.cynoza.vpn.ServerSelectionListener;
import cloud.braretro.notification.CommonNotificationPresenter;
import cloud.braretro.notification.ResidentNotification;

import com.cloud.vip.ad.AdCallback;
import com.cloud.vip.ad.bean.AdGroupConfig;
import com.cloud.vip.ad.presenter.AdPresenterBinder;
import com.cloud.vip.ad.presenter.BannerPresenter;
import com.daimajia.androidanimations.library.YoYo;
import com.belnedex.gamebooster.R;
import com.belnedex.home.clean.RamBoosterActivity;
import com.belnedex.home.model.HomeViewModel;
import com.belnedex.startup.AdsInitializer;
import com.belnedex.timer.CountdownManager;
import com.daimajia.androidanimations.library.attention.PulseAnimator;
import com.belnedex.ui.AppPagerAdapter;
import com.belnedex.ui.LinePageIndicator;
import com.belnedex.ui.ScalePageTransformer;
import com.belnedex.utils.AppsManager;
import com.obsalor.tahiti.bean.CoreServiceState;
import com.obsalor.tahiti.bean.TrafficStats;
import cloud.brisarex.core.bean.VPNServer;
import com.obsalor.tahiti.coreservice.ping.PingResult;
import com.obsalor.tahiti.coreservice.ping.PingTester;

import core.service.client.ServiceStateProvider;
import core.service.client.state.CoreStates;
import common.vpn.model.error.ErrorCode;
import core.vip.app.VpnConnector;
import app.ads.config.AdConfig;
import app.ads.config.AdManager;
import app.vip.api.VipProvider;
import app.vip.data.VipPrefs;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import lib.booster.ads.AdController;
import lib.booster.events.home.message.BackPressEvent;
import lib.booster.events.home.message.ServerRefreshEvent;
import lib.booster.model.server.ServerViewModel;
import lib.booster.server.ServerPreferences;
import app.settings.AppSettings;
import lib.booster.stats.StatsManager;
import lib.booster.stats.event.ClickStats;
import lib.booster.stats.event.RewardStats;
import lib.booster.stats.event.SelectionTracker;
import lib.booster.stats.event.SelectorStats;
import lib.booster.ui.DurationFormatter;
import lib.booster.ui.ImageLoader;
import lib.booster.ui.UiSetup;
import lib.common.util.ActivityLauncher;
import base.util.log.Logger;
import lib.common.util.ThreadUtils;
import lib.common.util.ToastHelper;
import lib.common.util.VipState;
import lib.feature.apps.AppChooser;
import lib.feature.dialog.AdDialogHelper;
import lib.feature.menu.MoreMenuEvents;
import lib.vpn.VpnStateUtils;
import core.data.apps.LocalAppInfoManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ServerSelectionListener so the server list can call onModeChanged and
 * onServerSelected. Both return early, without connecting, while isCoreBusy reports the core as
 * busy.
 */
public class HomeActivity extends ToolbarBaseActivityWrapIronSrc implements ServerSelectionListener {

    /**
     * Set to true in onResume and false in onPause, and exposed through isForeground() for other
     * code to read.
     */
    private boolean isForeground = false;

    /**
     * Target of updateTimer, which skips the update whenever this is null.
     */
    private AddTimeDialog timerView;
    /**
     * Set in initViewModels, or lazily by isVpnActive if it is still null. The booster button
     * passes its state LiveData to VpnConnector.toggle.
     */
    private ServiceStateProvider vpnStateViewModel = null;
    private ServerViewModel boostViewModel = null;
    private AdController adController = null;
    /**
     * cancelPendingTaskA cancels this task and clears it, and pendingTaskB is handled the same
     * way. A null value means nothing is pending.
     */
    private PendingTask pendingTaskA = null;
    private PendingTask pendingTaskB = null;
    /**
     * Request code for the system VPN consent screen. requestVpnPermission also passes it directly
     * to onActivityResult, so every consent outcome ends in the same branch there.
     */
    private static final int REQUEST_VPN = 10001;
    /**
     * Package name given to both placeholder entries, Add Game and Global. Comparing the saved
     * selection with it tells a placeholder from a real game.
     */
    private static String addApp = "add";


    private boolean activityFinished = false;

    /**
     * Set at the very start of onCreate and cleared at the end of its own onDestroy. It holds
     * whichever instance was created last, and is null when none is alive.
     */
    private static HomeActivity instance;

    /**
     * Returns the most recently created instance that is still alive. It returns null once that
     * instance has been destroyed, so callers must check for null.
     */
    public static HomeActivity getInstance() {
        return instance;
    }

    /**
     * After the waiting view goes, the loading dialog is closed and shouldShowGuide runs. That
     * check may show the rating dialog as a side effect, and its result is only logged.
     */
    @Override
    protected void onWaitingViewDismiss() {
        super.onWaitingViewDismiss();
        dismissWaitingDialog();
        final boolean guideShown = isGuideShown() || shouldShowGuide();
        Logger.debug("show guide " + guideShown);
    }

    /**
     * Factor applied to the base minutes once a rewarded ad pays out, and shown as "xN" in the
     * button and result texts. The listener classes read it directly, so a value of 2 turns 30
     * minutes into 60.
     */
    int rewardMultiplier = 2;

    /**
     * Fills both RAM readouts from the system memory info. Used memory is the total minus the
     * available memory. The percentage uses integer math with the multiplication first, so 3 GB
     * used of 4 GB gives 300 / 4 = 75. A total of zero would throw on the division.
     */
    private void updateMemoryInfo() {
        ActivityManager.MemoryInfo info = AppsManager.getMemoryInfo(this);
        Logger.debug("mem avail = " + info.availMem + ", total = " + info.totalMem);
        final long total = info.totalMem;
        long used = total - info.availMem;
        int percent = (int) (used * 100 / total);
        String usedStr = Formatter.formatFileSize(this, used);
        String totalStr = Formatter.formatFileSize(this, info.totalMem);
        ramInfoTv.setText(usedStr + "/" + totalStr);
        ramProgress.setProgress(percent);
        ramInfoTv2.setText(usedStr + "/" + totalStr);
        ramProgress2.setProgress(percent);
    }


    private void onVipResumeClick() {
        VipProvider.getInstance().getBillingApi().restorePurchases();
    }

    private void onVipClick() {
        VpnConnector.openVipPage(this);
    }

    private void showBannerPlaceholder() {
    }

    private void onSevenDayTimeAdded() {
    }

    /**
     * Creates the state provider lazily and treats a state with no value yet as not connected.
     */
    private boolean isVpnActive() {
        if (vpnStateViewModel == null) {
            vpnStateViewModel = ServiceStateProvider.get(this);
        }
        CoreServiceState state = vpnStateViewModel.getState().getValue();
        if (state == null) return false;

        return CoreStates.isConnected(state.getState());
    }

    /**
     * A state with no value counts as not busy. Otherwise VpnStateUtils decides, and both
     * server-selection callbacks ignore the user while this returns true.
     */
    private boolean isCoreBusy() {
        CoreServiceState state = ServiceStateProvider.get(this).getState().getValue();
        if (state == null) return false;
        return VpnStateUtils.isBusy(getApplicationContext(), state.getState(), true);
    }

    // set once the rewarded ad has been watched far enough to grant the reward
    boolean rewardEarned = false;

    /**
     * Posts to the UI thread. It creates a new LoadingDialog only when none exists or the last one
     * has stopped showing, so repeated calls do not stack dialogs.
     */
    private void showWaitingDialog() {
        ThreadUtils.runOnUi(this, new Runnable() {
            @Override
            public void run() {

                if (null == loadingDialog || !loadingDialog.isShowing()) {
                    loadingDialog = new LoadingDialog(HomeActivity.this, true);
                    loadingDialog.show();
                }
            }
        });
    }

    /**
     * Does nothing when no dialog has been created yet. The field keeps its reference after
     * dismissal, which is why showWaitingDialog also checks isShowing.
     */
    private void dismissWaitingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Kept in a field so the same instance can be attached on connect and removed on idle by the
     * state observer.
     */
    private Observer<TrafficStats> trafficObserver = new Observer<TrafficStats>() {
        @Override
        public void onChanged(TrafficStats traffic) {
            updateTraffic(traffic);
        }
    };

    private void updateTraffic(TrafficStats traffic) {
    }

    /**
     * Resolves the selected server name to its group and shows it. The state observer attaches it
     * only while the core is idle.
     */
    private Observer<String> serverNameObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String serverName) {
            ServerGroup group = ServerPreferences.getGroup(HomeActivity.this, serverName);
            showServerGroup(group);
        }
    };

    /**
     * A group counts as VIP for display when it is either VIP or premium.
     */
    private void showServerGroup(ServerGroup group) {
        onServerChanged(group.getName(), group.isVip() || group.isPremium());
    }

    private void onServerChanged(String name, boolean vip) {
    }

    /**
     * The SMART group opens the server selector with no action instead of connecting. Any other
     * group is logged with the source "home_list" and connected directly, unless the core is busy.
     */
    @Override
    public void onModeChanged(ServerGroup group) {
        if ("SMART".equals(group.getName())) {
            openServerSelector(null);
        } else {
            if (isCoreBusy()) {
                return;
            }
            SelectionTracker.logServerSelect(group.getTrackName(), "home_list");
            VpnConnector.connectTo(this, group);
        }
    }

    /**
     * Ignores null values and resolves the group from the connected server's name. The state
     * observer attaches it only while connected, and it takes over from serverNameObserver.
     */
    private Observer<VPNServer> serverObserver = new Observer<VPNServer>() {
        @Override
        public void onChanged(VPNServer server) {
            if (server == null) return;
            showServerGroup(ServerPreferences.getGroup(HomeActivity.this, server.getName()));
        }
    };

    private void cancelPendingTaskA() {
        if (pendingTaskA != null) {
            pendingTaskA.cancel();
            pendingTaskA = null;
        }
    }

    private void cancelPendingTaskB() {
        if (pendingTaskB != null) {
            pendingTaskB.cancel();
            pendingTaskB = null;
        }
    }

    /**
     * Reached once VPN consent is granted. It returns without connecting when AppStateChecker
     * reports the app as blocked.
     */
    private void startVpn() {

        if (AppStateChecker.isBlocked(this)) {
            return;
        }

        VpnConnector.startVpn(this);
    }

    /**
     * Turning clipping off lets the pages beside the current one draw outside the pager's bounds,
     * where ScalePageTransformer scales them. The adapter is set only after all listeners are
     * attached.
     */
    private void initViewPager() {
        viewPagerContainer = findViewById(R.id.view_page_container);
        appAdapter = new AppPagerAdapter(getApplicationContext());
        viewPager = findViewById(R.id.view_page);
        viewPager.setClipToPadding(false);
        viewPager.setClipChildren(false);
        viewPager.setOffscreenPageLimit(10);
        viewPager.setPageMargin(100);
        ScalePageTransformer scaleTransformer = new ScalePageTransformer();
        viewPager.setPageTransformer(false, scaleTransformer);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Each selected page is saved as the last selected package and shown. The booster and
            // launch buttons read that saved value, and this includes the add placeholder.
            @Override
            public void onPageSelected(int position) {
                AppInfo apk = appAdapter.getApp(position);
                Logger.debug("position = " + position + ", apk = " + apk.packageName);
                AppSettings.getInstance().setLastSelectedApk(apk.packageName);
                showSelectedApp(apk);
            }

            // The front overlay is visible only when the pager is idle. It is hidden while the
            // user drags and while the pager settles.
            @Override
            public void onPageScrollStateChanged(int i) {
                if (i == ViewPager.SCROLL_STATE_IDLE) {
                    appFrontView.setVisibility(View.VISIBLE);
                } else {
                    appFrontView.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Only the placeholder page, tagged with the add package name, reacts to a click, and it
        // does so by opening the app chooser.
        appAdapter.setOnItemClickListener(new AppPagerAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v) {
                String tag = (String) v.getTag();
                if (addApp.equals(tag)) {
                    openAppChooser();
                }
            }
        });

        // Touches on the wider container are forwarded to the pager, so swipes beside the pager's
        // own area still move the pages.
        viewPagerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });

        viewPager.setAdapter(appAdapter);

        pageIndicator = findViewById(R.id.indicator);
        pageIndicator.setViewPager(viewPager);
    }

    /**
     * While the keyguard is locked, the request waits for ACTION_USER_PRESENT. Any earlier
     * receiver is unregistered first so only one stays registered, and the receiver unregisters
     * itself before it requests consent.
     */
    private void checkVpnPermission() {
        KeyguardManager km = (KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE);
        boolean keyguardLocked = km != null && km.inKeyguardRestrictedInputMode();

        if (keyguardLocked) {
            // 通过广播监听，解锁以后通知重新请求权限
            unregisterUserPresent();
            userPresentReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    final String action = intent.getAction();
                    if (TextUtils.equals(action, Intent.ACTION_USER_PRESENT)) {
                        unregisterUserPresent();
                        requestVpnPermission();
                    }
                }
            };

            IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
            registerReceiver(userPresentReceiver, filter);
        } else {
            requestVpnPermission();
        }
    }

    /**
     * Clearing the field after unregistering lets this run again, for example from onDestroy,
     * without unregistering the same receiver twice.
     */
    private void unregisterUserPresent() {
        if (null == userPresentReceiver) {
            return;
        }

        unregisterReceiver(userPresentReceiver);
        userPresentReceiver = null;
    }

    private BroadcastReceiver userPresentReceiver = null;

    /**
     * After a delay of 100, VpnService.prepare returns an intent when consent is still needed, and
     * that intent is launched for a result. A null intent means consent already exists. An
     * exception is treated as a cancelled result. Both direct cases call onActivityResult with
     * REQUEST_VPN.
     */
    private void requestVpnPermission() {
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent intent = null;
                try {
                    intent = VpnService.prepare(HomeActivity.this);
                } catch (Exception e) {
                    onActivityResult(REQUEST_VPN, RESULT_CANCELED, null);
                    return;
                }

                if (intent != null) {
                    ActivityLauncher.startForResult(HomeActivity.this, intent, REQUEST_VPN);
                } else {
                    onActivityResult(REQUEST_VPN, RESULT_OK, null);
                }

            }
        }, 100);
    }

    /**
     * VIP users see the connected state at once. Other users wait while waitingAdData is true: an
     * observer shows the connected state when the value turns false, then removes every observer
     * this activity has on it. A null value counts as not waiting.
     */
    private void showConnectingOrWait() {

        Logger.debug("waitingAd = " + waitingAdData.getValue());
        if (VipState.isVip()) {
            showConnectedState();
            return;
        }

        if (waitingAdData.getValue() != null && waitingAdData.getValue().booleanValue()) {
            waitingAdData.observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {

                    Logger.debug("waiting = " + aBoolean);
                    if (!aBoolean) {
                        showConnectedState();
                        waitingAdData.removeObservers(HomeActivity.this);
                    }
                }
            });
        } else {
            showConnectedState();
        }

    }

    /**
     * Binds the banner presenter once, with the ad group from getCurrentAd, and reuses it
     * afterwards. Every call reloads all of its units. showBanner needs this presenter to exist.
     */
    private void initAdPresenter() {

        if (adPresenter == null) {
            adPresenter = (BannerPresenter) AdPresenterBinder.bind(new BannerPresenter(this), getCurrentAd(), false);
        }

        adPresenter.loadAllUnits(null);

    }

    /**
     * Builds the ad dialog for the given minutes. AddTimeDialogListener receives the same dialog
     * so that it and its ad callback can dismiss it.
     */
    private void showAddTimeAdDialog(int minutes) {
        AddTimeAdDialog dialog = new AddTimeAdDialog(this);
        dialog.setMessage(getString(R.string.str_connection_add_time_info, DurationFormatter.formatDuration(minutes)));
        dialog.setListener(new AddTimeDialogListener(this, dialog, minutes));
        dialog.show();

        RewardStats.logConfirmDialogShown();
    }

    /**
     * shouldShowGuide may open the rating dialog here, and its result is ignored.
     */
    private void showConnectedState() {

        showConnectedLayout();
        showBanner(View.VISIBLE);

        defaultLayout.setVisibility(View.GONE);
        globalLayout.setVisibility(View.INVISIBLE);
        connectingLayout.setVisibility(View.GONE);
        stopConnectingAnim();

        shouldShowGuide();
    }

    private void showConnectedLayout() {
        connectedLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Latency and loss are cut to whole numbers, so 42.7 becomes "42ms". The texts are kept in
     * fields so openResultPage can pass them on.
     */
    private void updatePingResult(final PingResult result) {
        Logger.debug("pingResult = " + result);
        latencyText = (int) result.latency + "ms";
        packetLossText = (int) result.packetLoss + "%";
        latencyTv.setText(latencyText);
        lostTv.setText(packetLossText);
    }

    private String packetLossText;
    private String latencyText;

    private YoYo.YoYoString pulseAnim;

    /**
     * Used while the core is stopping. It returns to the default layout but keeps the pulse
     * animation running.
     */
    private void showDisconnectedState() {
        releaseVpnResourcesView();
        defaultLayout.setVisibility(View.VISIBLE);
        globalLayout.setVisibility(View.INVISIBLE);
        connectingLayout.setVisibility(View.GONE);
        startConnectingAnim();
    }

    /**
     * Setting waitingAdData to true makes showConnectingOrWait hold back the connected screen
     * until the ad callback in connectAndShowAd sets it to false. The progress text is fixed at
     * 99%.
     */
    private void showConnectingState() {
        waitingAdData.setValue(true);

        releaseVpnResourcesView();
        defaultLayout.setVisibility(View.GONE);
        globalLayout.setVisibility(View.INVISIBLE);
        connectingLayout.setVisibility(View.VISIBLE);
        startConnectingAnim();
        connectingInfoTv.setText(getString(R.string.core_service_state_tips_connecting_1));
        progressTv.setText("99%");
    }

    private void openMoreMenu() {
        MoreMenuActivity.start(this);
    }

    /**
     * Hides the connected layout and stops any RAM-clean animation. The idle, testing, connecting
     * and stopping screens all call this first.
     */
    private void releaseVpnResourcesView() {
        connectedLayout.setVisibility(View.GONE);

        if (cleanRamAnim != null) {
            cleanRamAnim.stop();
            cleanRamAnim = null;
        }


    }

    private void releaseVpnResources() {

    }

    /**
     * True when the saved notify time lies less than two hours (2 × 3600 × 1000 ms) before now. A
     * stored 0 gives false.
     */
    private boolean isRecentlyAdShown() {
        final long lastShown = VipPrefs.getInstance().getUnblockNotifyTime();
        return System.currentTimeMillis() - lastShown < 2 * 3600 * 1000;
    }

    private void clearAdCallback() {
        AdManager.getInstance().loadUnblockServerAd(null);
    }


    /**
     * Path for adding the base time without a reward. After the time is added, another add-time ad
     * load is requested.
     */
    final void addTimeAndRefreshFallback(int minutes) {
        addTimeAndRefresh(minutes);
        loadAddTimeAd();
    }

    /**
     * Adds time through VpnStateUtils and then restarts the countdown from the stored disconnect
     * time. The listener classes call this with minutes that are already multiplied.
     */
    final void addTimeAndRefresh(int delta) {
        VpnStateUtils.addTime(this, delta);
        updateRemainingTime();
        onAddTimeDone();
    }

    /**
     * Same as addTimeAndRefresh, but ends in onSevenDayTimeAdded. It is used by the rewarded-time
     * dialog.
     */
    private void addTimeAndRefreshSimple(int delta) {
        VpnStateUtils.addTime(this, delta);
        updateRemainingTime();
        onSevenDayTimeAdded();
    }

    private void addVipTime() {
        VpnStateUtils.addTime(this, 10080);
        updateRemainingTime();
    }

    /**
     * Becoming VIP adds VIP time and cancels the status notification and every other notification.
     * The banner is updated in both cases.
     */
    private void onVipStateChanged(boolean vip) {
        if (vip) {
            addVipTime();
            CommonNotificationPresenter.cancelStatusNotification(this);
            CommonNotificationPresenter.cancelAllNotifications(this);
        }
        updateAdBanner();
    }

    private void onAddTimeDone() {
    }


    private void loadAddTimeAd() {
        AdManager.getInstance().loadAddTimeAd();
    }


    /**
     * An unknown host is logged and leaves the result null. The result is only logged.
     */
    private void pingHost(String host) {
        PingResult result = null;
        try {
            result = PingTester.create(host).setTimeout(1000).run();
        } catch (UnknownHostException e) {
            Logger.error("error", e);
        }
        Logger.debug("result = " + result);
    }

    private void clearPendingState() {

    }

    /**
     * The load-state observers are attached before the ads load, so the first state changes are
     * seen. The banner presenter is created last.
     */
    private void setupAds() {
        observeLoadState();
        loadAds();
        initAdPresenter();
    }

    private void loadAds() {

        AdManager.getInstance().loadAppOpenAd();

        AdManager.getInstance().refreshInterstitial();

        AdManager.getInstance().showSplashAd(null);
    }

    /**
     * Logs the event and always returns true.
     */
    private boolean logFirstRun() {
        StatsManager.logEvent(1002);
        return true;
    }

    private void optimizeFirstStartOfDay() {

    }


    /**
     * Uses the same busy check as onModeChanged. The server name is logged with the source
     * "home_list" before connecting.
     */
    @Override
    public void onServerSelected(cloud.brisarex.core.bean.VPNServer coreServerEntity) {
        if (isCoreBusy()) {
            return;
        }
        SelectionTracker.logServerSelect(coreServerEntity.getName(), "home_list");
        VpnConnector.connectTo(this, coreServerEntity);
    }

    @Override
    protected void onClickRightContainer3(View view) {
        super.onClickRightContainer3(view);
    }

    @Override
    protected void onClickRightContainer2(View view) {
        super.onClickRightContainer2(view);
        openMoreMenu();
    }

    @Override
    protected void onClickRightContainer1(View view) {
        super.onClickRightContainer1(view);
        openAppChooser();
    }

    private void openAppChooser() {
        AppChooser.open(this);
    }

    private void refreshAds() {

        AdManager.getInstance().loadTestConnectionAd();
    }

    /**
     * Any VPN result other than RESULT_OK shows the trust-this-VPN toast. This includes the
     * cancelled result sent when VpnService.prepare throws.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VPN) {
            if (resultCode == RESULT_OK) {
                startVpn();
            } else {
                ToastHelper.showText(getApplicationContext(), getString(R.string.str_trust_this_vpn));
            }
        }
    }

    /**
     * A null app leaves the title unchanged.
     */
    private void setAppTitle(AppInfo apk) {
        if (apk == null) {
            return;
        }
        appTitleTv.setText(apk.name);
    }

    /**
     * apk must not be null, because its name and icon are read directly. The same name and icon go
     * into the default, connecting and connected views.
     */
    private void showSelectedApp(AppInfo apk) {
        setAppTitle(apk);
        ImageLoader.load(this, appIconView3, apk.icon);
        appTitleTv3.setText(apk.name);
        ImageLoader.load(this, appIconIv2, apk.icon);
        appTitleTv2.setText(apk.name);
    }

    /**
     * Only users who are neither subscribed nor VIP qualify. They also need ads enabled and at
     * least five successful connections, and then the promote end time must be unset (0) or still
     * in the future. For example, four connections returns false before the time is checked.
     */
    private boolean shouldShowRewardAd() {
        final boolean vipEnable = VipState.isSubscribed();
        boolean show = false;
        if (!vipEnable && !VipState.isVip()) {
            if (!AppSettings.getInstance().isAdEnabled()) {
                return false;
            }

            if (AppSettings.getInstance().getVpnConnectSuccessTime() < 5) {
                return false;
            }

            long vipEnd = AppSettings.getInstance().getPromoteVipEndTime();
            if (vipEnd == 0 || vipEnd > System.currentTimeMillis()) {
                show = true;
            }
        }
        return show;
    }

    /**
     * When a rewarded ad is ready, the user is first asked through the ad dialog for 120.
     * Otherwise the unblock-server ad plays at once behind a loading view, and the click and
     * request are logged.
     */
    private void showRewardAd() {

        if (AdManager.getInstance().isRewardedReady()) {
            showAddTimeAdDialog(120);
            return;
        }

        showLoading(getString(R.string.common_loading), false);

        AdManager.getInstance().showUnblockServerAd(new AdCallback() {
            @Override
            public void onAdStateChanged(boolean ready) {
                super.onAdStateChanged(ready);
                cancelLoading();
                if (!ready) {
                    ToastHelper.showRes(R.string.video_not_ready_try_it_later);
                } else {
                    RewardStats.logAdShown();
                }
            }

            @Override
            public void onAdRewarded() {
                super.onAdRewarded();
                // onAdRewarded sets the flag and onAdClosed reads it, so their order decides
                // whether the rewarded-time dialog or the not-watched toast appears. The flag is
                // cleared after the dialog opens.
                rewardEarned = true;
                RewardStats.logAdRewarded();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (rewardEarned) {
                    showAddTimeDialog(120);
                    rewardEarned = false;
                } else {
                    ToastHelper.showRes(R.string.reward_ad_not_watch_full);
                }

            }

            @Override
            public void onAdFailed(String error) {
                super.onAdFailed(error);
                ToastHelper.showText("Show rewarded ad failed. @" + error);
            }
        }, 20000);

        ClickStats.logWatchAdClick();
        RewardStats.logAdRequest();


    }

    /**
     * VIP users get the banner hidden, and everyone else gets the placeholder.
     */
    private void updateAdBanner() {

        if (VipState.isVip()) {
            showBanner(View.GONE);
        } else {
            showBannerPlaceholder();
        }

        if (!VipState.isSubscribed()) {
            VipState.isVip();
        }
    }

    /**
     * Wires every click and switch on the screen. It must run after initViews, because each view
     * field is used here.
     */
    private void initEvent() {

        launchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchSelectedApp();
            }
        });

        cleanRamLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRamBooster();
            }
        });

        cleanRamLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRamBooster();
            }
        });


        globalSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.getInstance().setGlobalBooster(isChecked);
            }
        });

        disconnectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStopBoosterDialog();
            }
        });

        // With global mode off and only the placeholder (or no game) selected, the click is
        // refused. Non-VIP users on a VIP or premium group get the VIP page instead of a
        // connection, and the click is still logged. Otherwise the current state LiveData decides
        // whether to connect or stop.
        boosterBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!AppSettings.getInstance().isGlobalBooster() &&
                        (addApp.equals(AppSettings.getInstance().getLastSelectedApk())
                                || TextUtils.isEmpty(AppSettings.getInstance().getLastSelectedApk()))) {
                    ToastHelper.showText("Add game please.");
                    return;
                }

                // In global mode with the placeholder selected, the Global entry is shown before
                // connecting.
                if (addApp.equals(AppSettings.getInstance().getLastSelectedApk())) {
                    showSelectedApp(createGlobalApp());
                }

                if (!VipState.isVip()) {
                    ServerGroup group = ServerPreferences.getCurrentGroup(HomeActivity.this);
                    if (group.isVip() || group.isPremium()) {
                        VpnConnector.openVipPage(HomeActivity.this);
                        SelectionTracker.logConnectClick(HomeActivity.this, "home");
                        return;
                    }
                }

                SelectionTracker.logConnectClick(HomeActivity.this, "home");
                // toggle receives the state LiveData, so vpnStateViewModel must already be set by
                // initViewModels when the button is clicked.
                VpnConnector.toggle(HomeActivity.this, vpnStateViewModel.getState());
            }
        });

        // Only the VIP and VIP_RESUME menu items are handled, and any other type is ignored.
        MoreMenuEvents.setListener(type -> {
            if (type == MoreMenuItemType.VIP) {
                onVipClick();
            } else if (type == MoreMenuItemType.VIP_RESUME) {
                onVipResumeClick();
            }
        });
    }

    /**
     * Rebuilt on every apps update, with the add placeholder always last.
     */
    ArrayList<AppInfo> appList;

    /**
     * Each update appends the placeholder, so the list is never empty and index 0 exists. An empty
     * saved selection becomes the first entry. A saved package that is missing from the list
     * clears the selection and shows the placeholder. It needs appAdapter and viewPager from
     * initViews.
     */
    private void loadAddedApps() {
        LocalAppInfoManager.getInstance(getApplicationContext()).refresh();
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        ProxyAppsViewModel viewModel = viewModelProvider.get(ProxyAppsViewModel.class);
        viewModel.getApps().observe(this, new Observer<List<AppInfo>>() {
            @Override
            public void onChanged(List<AppInfo> apks) {
                appList = new ArrayList<AppInfo>();
                if (apks != null) {
                    appList.addAll(apks);
                }
                appList.add(createAddGameApp());

                String lastApk = AppSettings.getInstance().getLastSelectedApk();
                if (TextUtils.isEmpty(lastApk)) {
                    lastApk = appList.get(0).packageName;
                    AppSettings.getInstance().setLastSelectedApk(lastApk);
                }
                appAdapter.setApps(appList);
                // When nothing matches, the index equals the list size, for example 3 for three
                // entries, and the pager is given that index.
                Pair<Integer, AppInfo> indexPair = findAppIndex(lastApk, appList);
                viewPager.setCurrentItem(indexPair.first, true);

                if (indexPair.second != null) {
                    showSelectedApp(indexPair.second);
                } else {
                    AppSettings.getInstance().setLastSelectedApk("");
                    showSelectedApp(createAddGameApp());
                }

            }
        });

    }

    /**
     * Uses the same package name as createGlobalApp, so the saved selection cannot tell the two
     * apart. Only the name and icon differ.
     */
    private AppInfo createAddGameApp() {
        AppInfo adapp = new AppInfo();
        adapp.packageName = addApp;
        adapp.name = "Add Game";
        adapp.icon = getResources().getDrawable(R.mipmap.ic_add_apps);
        return adapp;
    }

    private AppInfo createGlobalApp() {
        AppInfo adapp = new AppInfo();
        adapp.packageName = addApp;
        adapp.name = "Global";
        adapp.icon = getResources().getDrawable(R.mipmap.ic_launcher);
        return adapp;
    }

    /**
     * Linear search by package name that returns the first match with its index. With no match it
     * returns the list size paired with null. lastApk must not be null.
     */
    private Pair<Integer, AppInfo> findAppIndex(String lastApk, List<AppInfo> apps) {
        int index = 0;
        for (AppInfo apk : apps) {
            if (lastApk.equals(apk.packageName)) {
                return new Pair<Integer, AppInfo>(index, apk);
            }
            index++;
        }

        return new Pair<Integer, AppInfo>(index, null);
    }

    /**
     * Launches whatever package was saved last, which can be the placeholder name.
     */
    private void launchSelectedApp() {
        AppListManager.launchApp(AppSettings.getInstance().getLastSelectedApk());
    }

    /**
     * remainingTime is in milliseconds, and the notification is set five minutes before the time
     * ends. For example, 1 800 000 ms is 30 minutes, which gives 25. With integer division, 299
     * 999 ms gives 4 − 5 = −1. VIP users get all notifications cancelled instead.
     */
    private void scheduleNotification(long remainingTime) {
        if (VipState.isVip()) {
            CommonNotificationPresenter.cancelAllNotifications(this);
            return;
        }

        long minutes = remainingTime / 1000 / 60 - 5;
        CommonNotificationPresenter.scheduleNotification(getApplicationContext(), (int) minutes);
    }

    private void openRamBooster() {
        RamBoosterActivity.start(this);
    }

    /**
     * The unblock-server ad is preloaded before the selector opens with the ":action_show_b_s"
     * action.
     */
    private void openDefaultServerSelector() {
        AdManager.getInstance().preloadUnblockServerAd(null);
        openServerSelector(":action_show_b_s");
        SelectorStats.logShow();
    }

    /**
     * action may be null, as onModeChanged passes for the SMART group.
     */
    private void openServerSelector(String action) {
        VPNServerSelectorActivityV6.launchWithAction(this, action);
    }

    /**
     * Loads the banner only for VIP users. It runs whenever the rewarded or unblock-server load
     * state changes.
     */
    private void refreshAdIfNeeded() {
        if (VipState.isVip()) {
            loadBannerAd();
        }
    }

    private void loadBannerAd() {
    }

    private boolean shouldShowRewardAdSetting() {
        return false;
    }

    /**
     * Used when no rewarded ad is ready. It preloads the unblock-server ad that
     * UpgradeAddTimeListener shows on its negative button, and labels that button with the
     * multiplier, for example "Get more time x2".
     */
    private void showMoreTimeDialog() {

        AdManager.getInstance().preloadUnblockServerAd(null);

        final int added = VpnStateUtils.getRewardTime();
        MoreTimeDialog dialog = new MoreTimeDialog(this);
        dialog.setMessage(getString(R.string.str_connection_add_time_info, DurationFormatter.formatDuration(added)));
        dialog.setButtonText("Get more time x" + rewardMultiplier);
        dialog.setListener(new UpgradeAddTimeListener(this, added, dialog));
        dialog.show();

        RewardStats.logMoreTimeDialogShown();
    }

    /**
     * Used when a rewarded ad is ready. The base minutes come from VpnStateUtils.getRewardTime,
     * and ConfirmAddTimeListener receives both the minutes and the dialog.
     */
    private void showAddTimeConfirm() {
        final int added = VpnStateUtils.getRewardTime();
        AddTimeConfirmDialog dialog = new AddTimeConfirmDialog(this);
        dialog.setMessage(getString(R.string.str_connection_add_time_info, DurationFormatter.formatDuration(added)));
        dialog.setListener(new ConfirmAddTimeListener(this, added, dialog));
        dialog.show();

        RewardStats.logConfirmDialogShown();
    }

    private void loadConnectedAd() {
        AdManager.getInstance().loadConnectedAd();
    }

    /**
     * Delivered on the main thread only while this instance is registered, which is between
     * onCreate and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BackPressEvent event) {
        loadConnectedAd();
    }

    /**
     * Hides the banner and shows both the default and global layouts. It then passes the error
     * code to ConnectErrorHandler.
     */
    private void showIdleState(int errorCode) {
        releaseVpnResourcesView();
        showBanner(View.GONE);
        defaultLayout.setVisibility(View.VISIBLE);
        globalLayout.setVisibility(View.VISIBLE);
        connectingLayout.setVisibility(View.GONE);
        stopConnectingAnim();

        ConnectErrorHandler.handle(errorCode, this);
    }

    /**
     * The banner is shown at 0, hidden from 98, and left unchanged in between. The text switches
     * to the connecting tip above 50, so 60 shows the connecting text and "60%", while 50 still
     * shows the testing text.
     */
    private void showProgress(int progress) {
        Logger.debug("progress = " + progress);
        releaseVpnResourcesView();
        if (progress == 0) {
            showBanner(View.VISIBLE);
        } else if (progress >= 98) {
            showBanner(View.GONE);
        }

        defaultLayout.setVisibility(View.GONE);
        globalLayout.setVisibility(View.INVISIBLE);

        connectingLayout.setVisibility(View.VISIBLE);
        startConnectingAnim();
        String msg = getString(R.string.core_service_state_tips_testing_1);
        if (progress > 50) {
            msg = getString(R.string.core_service_state_tips_connecting_1);
        }

        connectingInfoTv.setText(msg);
        progressTv.setText(progress + "%");
    }

    /**
     * The first matching state check wins. A state that matches none of them leaves the screen
     * unchanged.
     */
    private void handleCoreState(int state, int errorCode, int progress) {
        if (CoreStates.isIdle(state)) {
            showIdleState(errorCode);
        } else if (CoreStates.isTesting(state)) {
            showProgress(progress);
        } else if (CoreStates.isConnecting(state)) {
            showConnectingState();
        } else if (CoreStates.isConnected(state)) {
            showConnectingOrWait();
        } else if (CoreStates.isStopping(state)) {
            showDisconnectedState();
        }
    }

    /**
     * loadAddedApps uses the pager and adapter, so this must run after initViews.
     */
    private void initViewModels() {
        vpnStateViewModel = ServiceStateProvider.get(this);
        boostViewModel = ViewModelProviders.of(this).get(ServerViewModel.class);
        loadAddedApps();

        homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
    }

    /**
     * LiveData delivers to these observers only once the activity is started, which is after
     * setupAds in onCreate has created the banner presenter that the state screens use.
     */
    private void observeViewModels() {
        vpnStateViewModel.getPingResult().observe(this, new Observer<PingResult>() {
            @Override
            public void onChanged(PingResult pingResult) {
                if (pingResult == null) return;
                updatePingResult(pingResult);
            }
        });

        vpnStateViewModel.getState().observe(this, new Observer<CoreServiceState>() {
            @Override
            public void onChanged(final CoreServiceState state) {
                if (state == null) return;

                // A PENDING error code only updates the screen. It skips the observer swaps and
                // stats changes below.
                if (state.getErrorCode() == ErrorCode.PENDING) {
                    handleCoreState(state.getState(), state.getErrorCode(), state.getProgress());
                    return;
                }


                // On connect, the traffic and server observers are attached and the name observer
                // is removed. Idle does the reverse, so the header follows the connected server
                // while connected and the selected name while idle.
                if (CoreStates.isConnected(state.getState())) {
                    vpnStateViewModel.getTrafficStats().observe(HomeActivity.this, trafficObserver);

                    vpnStateViewModel.getServer().observe(HomeActivity.this, serverObserver);

                    boostViewModel.getServerName().removeObserver(serverNameObserver);

                    StatsManager.setConnected(true);

                    RatingDialog.onConnected(HomeActivity.this);

                    // The countdown restarts from the stored times on every connected update, and
                    // auto-connect is turned off.
                    updateRemainingTime();
                    VpnStateUtils.setAutoConnect(false);
                }

                if (CoreStates.isIdle(state.getState())) {
                    vpnStateViewModel.getTrafficStats().removeObserver(trafficObserver);

                    vpnStateViewModel.getServer().removeObserver(serverObserver);

                    boostViewModel.getServerName().observe(HomeActivity.this, serverNameObserver);

                    StatsManager.setConnected(false);

                    updateTraffic(null);
                }

                handleCoreState(state.getState(), state.getErrorCode(), state.getProgress());
            }
        });

        CountdownManager.getInstance().getRemaining().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long time) {
                updateTimerText(time);
            }
        });
    }

    /**
     * For VIP users the countdown is stopped instead of displayed. Everyone else gets the
     * formatted time.
     */
    private void updateTimerText(long time) {
        if (VipState.isVip()) {
            CountdownManager.getInstance().stop();
        } else {
            updateTimer(DurationFormatter.formatTime(time));
        }
    }

    /**
     * The time since connecting becomes the countdown offset, and the time until the stored
     * disconnect moment becomes its length. For example, a disconnect 600 000 ms ahead gives a
     * ten-minute countdown and a notification at five minutes. A disconnect time already past
     * changes nothing.
     */
    private void updateRemainingTime() {
        final long connectedTime = AppSettings.getInstance().getConnectedMillis();
        final long elapsed = System.currentTimeMillis() - connectedTime;

        final long disconnectTime = AppSettings.getInstance().getDisconnectMillis();
        final long remainingTime = disconnectTime - System.currentTimeMillis();

        if (remainingTime >= 0) {
            CountdownManager.getInstance().setOffset(elapsed);
            CountdownManager.getInstance().start(remainingTime);
            scheduleNotification(remainingTime);
        }
    }

    /**
     * Any exception while attaching either observer is logged, and the remaining setup continues.
     */
    private void observeLoadState() {

        try {
            AdManager.getInstance().getRewardedState().observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean loaded) {
                    updateNetworkState();
                    refreshNetworkStats();
                    refreshAdIfNeeded();
                }
            });

            AdManager.getInstance().getUnblockServerState().observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean loaded) {
                    Logger.debug("unblock loaded = " + loaded);

                    updateNetworkState();
                    refreshNetworkStats();
                    refreshAdIfNeeded();

                    if (!hasConnectedAtLeastTwice()) {
                    }
                }
            });

        } catch (Exception e) {
            Logger.error("error", e);
        }
    }


    /**
     * Created by initAdPresenter and used by showBanner, including from onDestroy.
     */
    private BannerPresenter adPresenter;

    /**
     * Shared by showWaitingDialog and dismissWaitingDialog.
     */
    private LoadingDialog loadingDialog;

    private ImageView addGameIv;
    private ImageView settingsIv;

    private ViewGroup bannerContainer;

    private Switch globalSwitch;

    private RelativeLayout viewPagerContainer;

    private ViewPager viewPager;

    private AppPagerAdapter appAdapter;

    private MaterialRippleLayout boosterBtn;

    private LinePageIndicator pageIndicator;

    private HomeViewModel homeViewModel;

    private View launchLayout;

    private View defaultLayout;
    private TextView appTitleTv;
    private View appFrontView;

    private View cleanRamLayout;
    private TextView ramInfoTv;
    private ProgressbarCircleView ramProgress;

    private View connectingLayout;
    private TextView progressTv;
    private TextView connectingInfoTv;
    private View appCoverView;
    private ImageView appIconView3;
    private TextView appTitleTv3;

    private View connectedLayout;
    private MaterialRippleLayout disconnectBtn;
    private ImageView appIconIv2;

    private View globalLayout;
    private TextView appTitleTv2;
    private View cleanRamLayout2;
    private TextView ramInfoTv2;
    private ProgressbarCircleView ramProgress2;

    private TextView latencyTv;
    private TextView lostTv;

    /**
     * Must run after setContentView, because the support action bar and every view are looked up
     * here. The banner container starts hidden, and the method ends by setting up the pager.
     */
    private void initViews() {

        defaultLayout = findViewById(R.id.default_rl);

        setTitle(" ");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        getRightContainer1().setVisibility(View.VISIBLE);
        getRightContainer2().setVisibility(View.VISIBLE);

        addGameIv = getRightIV1();
        settingsIv = getRightIV2();
        addGameIv.setImageResource(R.mipmap.ic_add_game);
        settingsIv.setImageResource(R.mipmap.ic_settings);

        globalLayout = findViewById(R.id.global_ll);
        globalSwitch = findViewById(R.id.sw_global_setting);
        globalSwitch.setChecked(AppSettings.getInstance().isGlobalBooster());

        boosterBtn = findViewById(R.id.booster_btn_mrl);

        appTitleTv = findViewById(R.id.home_app_title);
        appFrontView = findViewById(R.id.iv_app_front);

        cleanRamLayout = findViewById(R.id.clean_ram_mrl);
        ramInfoTv = findViewById(R.id.ram_info_tv);
        ramProgress = findViewById(R.id.ram_pb);

        connectingLayout = findViewById(R.id.connecting_ll);
        progressTv = findViewById(R.id.progress_tv);
        connectingInfoTv = findViewById(R.id.connecting_info_tv);

        appCoverView = findViewById(R.id.home_app_cover_3);
        appIconView3 = findViewById(R.id.image_view_3);
        appTitleTv3 = findViewById(R.id.home_app_title_3);

        connectedLayout = findViewById(R.id.connected_rl);
        disconnectBtn = findViewById(R.id.disconnect_mrl);
        appIconIv2 = findViewById(R.id.image_view_2);

        appTitleTv2 = findViewById(R.id.home_app_title_2);
        cleanRamLayout2 = findViewById(R.id.clean_ram_mrl_2);
        ramInfoTv2 = findViewById(R.id.ram_info_tv_2);
        ramProgress2 = findViewById(R.id.ram_pb_2);
        latencyTv = findViewById(R.id.home_latency_tv);
        lostTv = findViewById(R.id.home_lost_tv);

        launchLayout = findViewById(R.id.launch_mrl);

        defaultLayout.setVisibility(View.VISIBLE);
        connectedLayout.setVisibility(View.GONE);
        connectingLayout.setVisibility(View.GONE);

        bannerContainer = findViewById(R.id.banner_ad_container);
        bannerContainer.setVisibility(View.GONE);

        initViewPager();

    }


    /**
     * Package-visible for the listener classes. Only the positive button adds the minutes; closing
     * the dialog any other way adds nothing.
     */
    final void showAddTimeDialog(final int minutes) {
        final RewardedTimeDialog dialog = new RewardedTimeDialog(this);
        dialog.setMessage(getString(R.string.str_connection_add_time_info, DurationFormatter.formatDuration(minutes)));
        dialog.setTitle(DurationFormatter.formatDuration(minutes) + getString(R.string.rewarded));
        dialog.show();

        dialog.setListener(new SimpleDialogListener() {
            @Override
            public void onPositiveClick() {
                super.onPositiveClick();
                // Adds the minutes as given, without the multiplier. Callers pass the amount
                // already earned.
                addTimeAndRefreshSimple(minutes);
                dialog.dismiss();
            }

        });
    }

    /**
     * Adds 60 before the connected ad is requested. The ad callback only cancels the loading view,
     * so the time is granted whether or not the ad appears.
     */
    private void showAddSixtyMinuteDialog() {
        final RewardedTimeDialog dialog = new RewardedTimeDialog(this);
        dialog.setMessage(getString(R.string.str_connection_add_time_info, DurationFormatter.formatDuration(60)));
        dialog.show();

        dialog.setListener(new SimpleDialogListener() {
            @Override
            public void onPositiveClick() {
                super.onPositiveClick();
                showLoading(HomeActivity.this.getString(R.string.common_loading), false);
                dialog.dismiss();
                addTimeAndRefresh(60);
                AdManager.getInstance().showConnectedAd(new AdCallback() {
                    @Override
                    public void onAdStateChanged(boolean ready) {
                        super.onAdStateChanged(ready);
                        cancelLoading();
                    }
                }, 10000);
                ClickStats.logAddSixtyMinutes();
            }

        });
    }

    /**
     * The positive button stops the VPN. The negative button preloads the disconnected ad, and
     * both log the choice.
     */
    private void showStopBoosterDialog() {

        AdDialogHelper helper = new AdDialogHelper(this);
        helper.showConfirm(getString(R.string.stop_booster_would_disconnect_your_game), null,
                R.string.str_stop_b, R.string.str_later_b, 0, new SimpleDialogListener() {
                    @Override
                    public void onPositiveClick() {
                        VpnStateUtils.stop(HomeActivity.this);
                        ClickStats.logStopBooster();
                    }

                    @Override
                    public void onNegativeClick() {
                        AdManager.getInstance().loadDisconnectedAd();
                        ClickStats.logStopLater();
                    }
                }, false);

    }

    public void setForeground(boolean foreground) {
        this.isForeground = foreground;
    }

    public boolean isForeground() {
        return isForeground;
    }

    /**
     * Returns early while timerView is null.
     */
    private void updateTimer(String text) {
        if (timerView == null) return;

        timerView.updateMessage(text);
    }

    private void showWelcomeGuide() {

    }

    /**
     * msg is pipe-separated, and its third field is the connected time in seconds, sent on in
     * milliseconds (95 becomes 95000). A null msg, fewer than five fields or a non-numeric third
     * field is logged, and the page then opens without extras. Loss and latency come from the last
     * ping result, not from msg.
     */
    private void openResultPage(String msg) {
        Intent intent = new Intent(this, ResultPageActivity.class);
        try {
            String[] params = msg.split("\\|");
            String lastLost = params[0];
            String latency = params[1];
            long connectedSeconds = Long.parseLong(params[2]);
            String appIcon = params[3];
            String appName = params[4];
            intent.putExtra("param_connected_milli_seconds", connectedSeconds * 1000L);
            intent.putExtra("param_apk", AppSettings.getInstance().getLastSelectedApk());
            intent.putExtra("param_packet_loss", packetLossText);
            intent.putExtra("param_latency", latencyText);
        } catch (Exception e) {
            Logger.error("error", e);
        }

        ActivityLauncher.start(HomeActivity.this, intent);
    }

    /**
     * The isRegistered check lets this run more than once without registering twice.
     */
    private void registerEventBus() {

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Needs the waiting view gone, the VPN connected, no prior rating and at least three
     * successful connections. Once past these checks, the show counter increases on every call.
     * The dialog appears only when the prior count is 0, 3, 6 or 9, so a count of 4 returns false.
     */
    private boolean shouldShowRatingDialog() {
        if (isShowingWaiting()) return false;

        if (!isVpnActive()) return false;

        if (AppSettings.getInstance().getRatingCount() > 0) {
            return false;
        }

        if (AppSettings.getInstance().getVpnConnectSuccessTime() < 3) {
            return false;
        }

        int count = AppSettings.getInstance().getRatingCountShow();
        AppSettings.getInstance().incrementRatingCountShow();

        if (count <= 9 && count % 3 == 0) {
            RatingDialog dialog = new RatingDialog(this);
            dialog.show();
            return true;
        }

        return false;
    }

    private void updateNetworkState() {
    }

    private void refreshNetworkStats() {
    }

    /**
     * True from the second successful connection on.
     */
    private boolean hasConnectedAtLeastTwice() {
        return AppSettings.getInstance().getVpnConnectSuccessTime() > 1;
    }

    /**
     * Shows the resident notification only when the VPN is not connected. It is called from
     * onDestroy after super.onDestroy.
     */
    private void showNotificationIfNeeded() {
        if (isVpnActive()) return;

        ResidentNotification.show(getApplicationContext());

    }

    private boolean isGuideShown() {
        return false;
    }

    private void stopConnectingAnim() {
        if (connectingAnim != null) {
            connectingAnim.stop();
            connectingAnim = null;
        }
    }

    /**
     * A pulse that is already running is kept rather than doubled. A new one pulses appCoverView
     * with duration 1000 and repeats indefinitely.
     */
    private void startConnectingAnim() {
        if (connectingAnim != null && connectingAnim.isRunning()) return;

        connectingAnim = YoYo.with(new PulseAnimator()).duration(1000).repeat(YoYo.INFINITE)
                .repeatMode(-1).playOn(appCoverView);
    }

    /**
     * Stopped and cleared by releaseVpnResourcesView.
     */
    YoYo.YoYoString cleanRamAnim = null;
    YoYo.YoYoString connectingAnim = null;

    /**
     * An intent delivered to the existing instance also runs its action, with fromFront set to
     * false.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug("1");

        handleIntentAction(false, intent);
    }

    /**
     * When the connected ad reports its state, shown or not, waitingAdData turns false so
     * showConnectingOrWait can switch screens. The connect time is stamped before the countdown
     * restarts.
     */
    private void connectAndShowAd() {
        loadAds();
        initAdPresenter();
        AdManager.getInstance().showConnectedAd(new AdCallback() {
            @Override
            public void onAdStateChanged(boolean ready) {
                super.onAdStateChanged(ready);

                Logger.debug("connected ad show = " + ready);
                waitingAdData.setValue(false);
                AppSettings.getInstance().setConnectedMillis(System.currentTimeMillis());
                updateRemainingTime();
            }
        }, 10000);

        SelectionTracker.logConnected(this, getLastServerId());
    }

    /**
     * True from showConnectingState until the ad callback in connectAndShowAd sets it false. It is
     * null before the first set.
     */
    private final MutableLiveData<Boolean> waitingAdData = new MutableLiveData<Boolean>();

    /**
     * Dispatches on the key_extra_action extra, and −1 or any other code does nothing. The result
     * page opens only when the error code is NONE or STOPPED.
     */
    private void handleIntentAction(boolean fromFront, Intent data) {
        if (data == null) return;

        int action = data.getIntExtra("key_extra_action", -1);
        int reason = data.getIntExtra("key_extra_error_code", ErrorCode.NONE);
        String arg = data.getStringExtra("key_extra_msg");
        if (action == 2) {
            connectAndShowAd();
        } else if (action == 10005) {
            openDefaultServerSelector();
        } else if (action == 3) {
            if (reason == ErrorCode.NONE || reason == ErrorCode.STOPPED) {
                openResultPage(arg);
            }
        } else if (action == 1) {
            checkVpnPermission();
        } else if (action == 10007) {
            offerAddTime();
        }
    }

    /**
     * Offers the confirm dialog when a rewarded ad is ready, and the more-time dialog otherwise.
     */
    private void offerAddTime() {
        if (AdManager.getInstance().isRewardedReady()) {
            showAddTimeConfirm();
            return;
        }

        showMoreTimeDialog();
    }

    /**
     * Falls back to the default ad group when the config or its group is missing.
     */
    private AdGroupConfig getCurrentAd() {
        AdConfig adConfig = VipProvider.getInstance().getAdConfig();
        if (adConfig != null) {
            AdGroupConfig config = adConfig.getAdGroup();
            if (config != null) return config;
        }
        return VipProvider.getInstance().getDefaultAdGroup();
    }

    /**
     * Returns an empty string when there is no server LiveData or it has no value yet.
     */
    private String getLastServerId() {
        ServiceStateProvider provider = ServiceStateProvider.get(this);
        LiveData<VPNServer> lastServer = provider.getServer();
        if (lastServer == null || lastServer.getValue() == null) return "";
        return lastServer.getValue().getId();
    }

    /**
     * The rating check, which has side effects, runs only when the first check returns false.
     */
    private boolean shouldShowGuide() {
        return shouldShowRewardAdSetting() || shouldShowRatingDialog();
    }


    @Override
    protected void onResume() {
        super.onResume();

        Logger.debug("1");

        setForeground(true);

        updateMemoryInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug("1");
        setForeground(false);
    }


    @Override
    protected void onStart() {
        super.onStart();

        refreshNetworkStats();
        updateNetworkState();
    }

    /**
     * The banner and its presenter are handled before super.onDestroy, and the notification check
     * after it. The static instance is cleared only if it still points at this object, so a newer
     * instance survives.
     */
    @Override
    protected void onDestroy() {

        showBanner(View.GONE);

        unregisterEventBus();
        unregisterUserPresent();
        releaseVpnResources();
        dismissWaitingDialog();
        super.onDestroy();

        showNotificationIfNeeded();

        if (instance == this) instance = null;
    }

    /**
     * VIP users and GONE requests use showInView, and all others use the "banner" group.
     * adPresenter must already exist, which setupAds ensures during onCreate.
     */
    private void showBanner(int visibility) {
        if (VipState.isVip() || visibility == View.GONE) {
            adPresenter.showInView(bannerContainer);
        } else {
            adPresenter.showInGroup(bannerContainer, this, null, "banner");
        }
    }

    /**
     * instance is set before super.onCreate. Views are built before the view models and observers
     * that need them, and setupAds runs before the intent action, which may call loadAds and
     * initAdPresenter again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        instance = this;

        super.onCreate(savedInstanceState);

        Logger.debug("1");

        UiSetup.apply(this);

        VpnConnector.init(this);

        AdsInitializer.initAds(this);

        setContentView(R.layout.activity_home);
        initViews();

        initViewModels();

        observeViewModels();

        initEvent();

        registerEventBus();

        new AppStateChecker(this).check();

        AppInitializer.init(this);

        showWaitingDialog();

        setupAds();

        showWaitingView();
        // A screen rebuilt from saved state (rotation, language change) does not repeat the
        // action it was first opened with.
        if (savedInstanceState == null) {
            handleIntentAction(true, getIntent());
        }

        AppStartupHelper.onHomeCreated(this);

        showWelcomeGuide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ServerRefreshEvent event) {
    }
}
