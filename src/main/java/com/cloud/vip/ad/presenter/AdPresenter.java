/*
 * Base class that picks and shows one ad from a list of configured units, leaving per-network work
 * to subclasses through loadUnit, isUnitReady and requestUnit. setAdConfig builds the unit list,
 * shuffled and then sorted by weight. loadAd and loadAdDelayed wait 100 ms on a main-looper
 * handler, then try each enabled unit in order until loadUnit returns true. The delayed path also
 * requests units that are not ready, arms a timeout message and keeps a custom-provider unit back
 * as a fallback, sharing the flags loadTimedOut and loadFinished, the stored listener and the tag
 * with the timeout handler. A lifecycle observer forwards host events to overridable hooks and
 * clears pending handler work on destroy.
 */
package com.cloud.vip.ad.presenter;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.cloud.vip.ad.AdCallback;
import com.cloud.vip.ad.AdEventReporter;
import com.cloud.vip.ad.admob.AdLoaderRegistry;
import com.cloud.vip.ad.admob.BaseAdLoader;
import com.cloud.vip.ad.admob.CustomAdProvider;
import com.cloud.vip.ad.admob.LoadCallback;
import com.cloud.vip.ad.bean.AdGroupConfig;
import com.cloud.vip.ad.bean.AdUnit;
import com.cloud.vip.ad.bean.AdUnits;

import base.util.log.Logger;

import app.ads.config.AdManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告代理基类，管理广告单元。
 */
public abstract class AdPresenter {

    private Application application;
    /**
     * Candidate units in try order; setAdConfig swaps in a new list object rather than editing
     * this one, and subclasses may read it.
     */
    protected ArrayList<AdUnitWrap> units = new ArrayList<>();
    private AppCompatActivity activity = null;
    private AdGroupConfig adConfig = null;
    /**
     * Custom-provider unit that loadDelayed sets aside; it is tried only when the timeout fires.
     */
    private AdUnitWrap fallbackUnit = null;
    /**
     * Listener of the latest loadDelayed call, read later by the timeout handler.
     */
    private AdCallback listener = null;
    /**
     * Tag of the latest load, also read by the timeout handler for the fallback.
     */
    private String adTag = null;
    /**
     * Set by the timeout message; afterwards late request results only report load_time_out.
     */
    private AtomicBoolean loadTimedOut = new AtomicBoolean(false);
    /**
     * True once a delayed attempt has shown a unit; it stops later callbacks and the timeout from
     * acting.
     */
    private AtomicBoolean loadFinished = new AtomicBoolean(false);

    /**
     * Registers an observer on the activity, so the host hooks below fire for this activity's
     * lifecycle.
     */
    public AdPresenter(@NonNull AppCompatActivity activity) {
        application = activity.getApplication();

        this.activity = activity;
        // 注册生命周期钩子
        activity.getLifecycle().addObserver(new LifecycleObserverImpl());
    }

    // 延时加载广告
    private void loadDelayed(AdCallback listener, int timeout, String tag) {
        adTag = tag;

        // Reported before any check, so every call is counted even when it then ends in a config
        // error.
        AdEventReporter.reportAdShow(tag);

        if (getAdConfig() == null) {
            notifyListener(listener, false);
            // 广告平台开关异常
            AdEventReporter.reportAdShowResult(tag, null, "ad_cfg_disable");
            return;
        }

        if (units.isEmpty()) {
            notifyListener(listener, false);
            // 广告单元配置异常
            AdEventReporter.reportAdShowResult(tag, null, "ad_cfg_wrap_null");
            return;
        }

        // Reset before any request can call back into onUnitLoaded for this attempt. An earlier
        // attempt's timeout is dropped, so it cannot end this one.
        handler.removeMessages(4001);
        loadTimedOut.set(false);
        loadFinished.set(false);
        fallbackUnit = null;
        // 保存callback
        this.listener = listener;

        // 所有的待加载广告
        ArrayList<AdUnitWrap> unLoadedUnits = new ArrayList<>();
        // A unit leaves this list only when its own request calls back, so the fallback unit,
        // which is never requested here, keeps it non-empty and the attempt then ends by success
        // or timeout.
        unLoadedUnits.addAll(units);

        for (AdUnitWrap unit : units) {
            if (!unit.getAdUnit().isEnable()) {
                continue;
            }

            // A custom-provider unit is held back only when the list holds more than one unit;
            // with a single unit it is tried like any other, and with several custom units the
            // last one is kept.
            if (unit.getLoader() instanceof CustomAdProvider && units.size() > 1) {
                fallbackUnit = unit;
                continue;
            }

            // 加载成功就返回
            if (loadUnit(getActivity(), unit, listener, tag)) {
                loadFinished.set(true);
                return;
            }

            // 当前单元未就绪，请求加载该单元
            loadNextUnit(unit, listener, unLoadedUnits, tag);
        }

        // If requestUnit reports back synchronously, the callbacks may already have emptied the
        // list; onUnitLoaded has then notified the listener, so no timeout is armed.
        if (!unLoadedUnits.isEmpty()) {
            // 发送加载超时消息
            handler.sendEmptyMessageDelayed(4001, timeout);
        }
    }

    // 立即加载广告
    private void loadImmediately(AdCallback listener, String tag) {
        // Unlike loadDelayed, this arms no timeout and uses no fallback. Units that aren't ready
        // are requested with a null callback, so their later loading shows nothing here, and the
        // listener hears false when no unit was shown.
        adTag = tag;
        AdEventReporter.reportAdShow(tag);
        if (getAdConfig() == null) {
            notifyListener(listener, false);
            // 广告平台开关异常
            AdEventReporter.reportAdShowResult(tag, null, "ad_cfg_disable");
            return;
        }
        if (units.isEmpty()) {
            notifyListener(listener, false);
            AdEventReporter.reportAdShowResult(tag, null, "ad_cfg_wrap_null");
            return;
        }
        for (AdUnitWrap unit : units) {
            if (!unit.getAdUnit().isEnable()) {
                continue;
            }

            // 加载成功则返回
            if (loadUnit(getActivity(), unit, listener, tag)) {
                return;
            }

            // 否则请求加载该单元
            requestUnit(unit, null);
        }
        // Reached only when no enabled unit returned true, including when every unit is disabled.
        notifyListener(listener, false);
    }

    /**
     * Wraps a unit only if it is non-null, enabled and has a loader, so a unit whose registry
     * lookup returns null is dropped without notice.
     */
    public static void addUnit(ArrayList<AdUnitWrap> input, AdUnit unit, BaseAdLoader loader) {
        if (unit != null && unit.isEnable() && loader != null) {
            input.add(new AdUnitWrap(loader, unit));
        }
    }

    // 添加普通层级
    public static void addNormalUnits(ArrayList<AdUnitWrap> input, AdUnits units) {
        // Every add*Units helper has this shape: a null or empty list adds nothing, and each unit
        // is paired with the loader from one registry getter keyed by its unit id, here
        // getSplashLoader.
        if (units == null) {
            return;
        }

        ArrayList<AdUnit> list = units.getAdUnits();
        if (list == null || list.isEmpty()) {
            return;
        }

        for (AdUnit unit : list) {
            addUnit(input, unit, AdLoaderRegistry.getInstance().getSplashLoader(unit.getUnitId()));
        }
    }

    // 添加预加载层级
    public static void addPreloadUnits(ArrayList<AdUnitWrap> input, AdUnits units) {
        if (units == null) {
            return;
        }

        ArrayList<AdUnit> list = units.getAdUnits();
        if (list == null || list.isEmpty()) {
            return;
        }

        for (AdUnit unit : list) {
            addUnit(input, unit, AdLoaderRegistry.getInstance().getRewardedLoader(unit.getUnitId()));
        }
    }

    // 添加开场层级
    private void addSplashUnits(ArrayList<AdUnitWrap> input, AdUnits units) {
        if (units == null) {
            return;
        }

        ArrayList<AdUnit> list = units.getAdUnits();
        if (list == null || list.isEmpty()) {
            return;
        }

        for (AdUnit unit : list) {
            addUnit(input, unit, AdLoaderRegistry.getInstance().getInterstitialLoader(unit.getUnitId()));
        }
    }

    // 添加激励层级
    private void addRewardUnits(ArrayList<AdUnitWrap> input, AdUnits units) {
        if (units == null) {
            return;
        }

        ArrayList<AdUnit> list = units.getAdUnits();
        if (list == null || list.isEmpty()) {
            return;
        }

        for (AdUnit unit : list) {
            addUnit(input, unit, AdLoaderRegistry.getInstance().getBannerLoader(unit.getUnitId()));
        }
    }

    // IAA层级不添加广告单元
    private void ignoreUnits(ArrayList<AdUnitWrap> input, AdUnits units) {
        if (units == null) {
            return;
        }

        ArrayList<AdUnit> list = units.getAdUnits();
        if (list != null && list.isEmpty()) {
        }
    }

    // 添加激励插屏层级
    private void addInterstitialUnits(ArrayList<AdUnitWrap> input, AdUnits units) {
        if (units == null) {
            return;
        }

        ArrayList<AdUnit> list = units.getAdUnits();
        if (list == null || list.isEmpty()) {
            return;
        }

        for (AdUnit unit : list) {
            addUnit(input, unit, AdLoaderRegistry.getInstance().getFeedLoader(unit.getUnitId()));
        }
    }

    /**
     * Handles one request's result in the delayed path, in a set order: a finished attempt ignores
     * it, a timed-out one only reports, and only then is the unit removed. AdUnitWrap has no
     * equals, so removal matches this exact wrap object.
     */
    private void onUnitLoaded(AdUnitWrap adUnitWrap, AdCallback listener, ArrayList<AdUnitWrap> unLoadedUnits, String tag, boolean didLoad) {
        if (loadFinished.get()) {
            return;
        }

        if (loadTimedOut.get()) {
            // 广告加载超时
            AdEventReporter.reportAdShowResult(tag, null, "load_time_out");
            return;
        }

        // 将当前加载广告从待加载集合移除
        unLoadedUnits.remove(adUnitWrap);

        // A loaded unit must still pass loadUnit; if that returns false the unit is already off
        // the list, and when it was the last pending one the listener hears only from the timeout.
        if (didLoad) {
            boolean bShow = loadUnit(getActivity(), adUnitWrap, listener, tag);
            loadFinished.set(bShow);
            return;
        }

        // 待加载广告全部加载失败
        if (unLoadedUnits.isEmpty()) {
            loadFinished.set(false);
            // 待加载广告全部加载完毕，取消超时事件
            handler.removeMessages(4001);
            notifyListener(listener, false);
            // 广告单元加载完毕
            AdEventReporter.reportAdShowResult(tag, null, "load_end");
        }
    }

    /**
     * 请求加载广告单元，加载结果交由onUnitLoaded处理
     *
     * @param adUnitWrap    广告单元封装类
     * @param listener      广告回调
     * @param unLoadedUnits 待加载的广告单元集合
     */
    private void loadNextUnit(AdUnitWrap adUnitWrap, AdCallback listener, ArrayList<AdUnitWrap> unLoadedUnits, String tag) {
        // The lambda captures this attempt's listener, list and tag, and ignores the wrap passed
        // back, using adUnitWrap instead.
        requestUnit(adUnitWrap, (unitWrap, didLoad) -> onUnitLoaded(adUnitWrap, listener, unLoadedUnits, tag, didLoad));
    }

    /**
     * Runs both the 100 ms delayed starts and the 4001 timeout on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 广告超时事件
            if (msg.what == 4001) {
                // Marked before the finished check, so any request that reports later only logs
                // load_time_out.
                loadTimedOut.set(true);
                if (loadFinished.get()) {
                    return;
                }
                // The fallback gets its one chance here, after the wait; the listener hears false
                // if loadUnit returns false or no fallback was kept.
                if (fallbackUnit != null) {
                    if (!loadUnit(getActivity(), fallbackUnit, listener, adTag)) {
                        notifyListener(listener, false);
                    }
                } else {
                    notifyListener(listener, false);
                }
            }
        }
    };

    /**
     * 设置广告配置
     *
     * @param adConfig   广告配置
     * @param forceReset 是否强制重置，当前未使用
     */
    public final void setAdConfig(@NonNull AdGroupConfig adConfig, boolean forceReset) {
        // Stored even when the SDK is not ready, so getAdConfig and getAdId reflect it, but units
        // then keep their old contents.
        this.adConfig = adConfig;

        // 已启动广告并且广告配置不为空才可以向下执行
        if (!isSdkReady() || this.adConfig == null) {
            return;
        }

        // 按配置收集广告单元
        ArrayList<AdUnitWrap> units = new ArrayList<>();
        addNormalUnits(units, adConfig.getAdmobPrimary());

        addPreloadUnits(units, adConfig.getAdmobSecondary());

        addSplashUnits(units, adConfig.getAdx());

        addRewardUnits(units, adConfig.getFban());

        addInterstitialUnits(units, adConfig.getLovin());

        ignoreUnits(units, adConfig.getIrs());

        // Shuffle then stable sort: lower weights always come first and units of equal weight land
        // in random order. E.g. weights 2, 1, 1 give the two weight-1 units first in either order,
        // then the weight-2 unit.
        Collections.shuffle(units);

        Collections.sort(units, (u1, u2) -> u1.getAdUnit().getWeight() - u2.getAdUnit().getWeight());

        this.units = units;
    }

    // 显示广告
    public final void loadAd(@Nullable AdCallback listener, String tag) {

        // Without the SDK the listener hears false at once rather than after the delay.
        if (!isSdkReady()) {
            notifyListener(listener, false);
            return;
        }

        // 延时100ms请求广告
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadImmediately(listener, tag);
            }
        }, 100);
    }

    /**
     * 用户延时加载广告
     *
     * @param listener 广告的回调
     * @param delay    超时时间
     * @param tag      广告的来源
     */
    public final void loadAdDelayed(@Nullable AdCallback listener, int delay, String tag) {

        if (!isSdkReady()) {
            notifyListener(listener, false);
            return;
        }

        // 延时100ms请求广告
        handler.postDelayed(() -> {
            loadDelayed(listener, delay, tag);
        }, 100);
    }

    /**
     * A null listener turns every notification into a no-op, so callers may pass null.
     */
    protected final void notifyListener(AdCallback listener, boolean show) {
        if (listener != null) {
            listener.onAdStateChanged(show);
        }
    }

    public void showInView(ViewGroup container) {

    }

    /**
     * 获取广告配置
     *
     * @return 广告配置
     */
    @Nullable
    public AdGroupConfig getAdConfig() {
        return adConfig;
    }

    /**
     * 获取广告ID,或者说广告类型名称
     *
     * @return 广告类型名称
     */
    @Nullable
    public String getAdId() {
        // Null until a config is set; otherwise the config's name.
        return getAdConfig() == null ? null : getAdConfig().getName();
    }

    /**
     * 资源回收，如广告实例的销毁
     */
    public void release() {

    }

    public Application getApplication() {
        return application;
    }

    public @Nullable
    AppCompatActivity getActivity() {
        return activity;
    }

    // 是否有广告准备好了
    public boolean hasReadyAd() {
        // Only isUnitReady is consulted, so disabled units count too.
        if (!isSdkReady() || getAdConfig() == null) {
            return false;
        }

        for (AdUnitWrap unitWrap : units) {
            if (isUnitReady(unitWrap)) {
                return true;
            }
        }

        return false;
    }

    protected final boolean isSdkReady() {
        // Read live from the AdManager singleton on each call, so its answer can change between
        // setAdConfig and a load.
        return AdManager.getInstance().isAdEnabled();
    }

    /**
     * 加载广告单元
     *
     * @return 请求传递结果，由于加载是单线程循环的，此结果表示所有广告单元的加载结果
     */
    protected abstract boolean loadUnit(AppCompatActivity activity, AdUnitWrap adUnitWrap, AdCallback listener, String tag);

    /**
     * 催促所有广告单元去加载广告
     */
    public void loadAllUnits(LoadCallback callback) {
        if (!isSdkReady() || getAdConfig() == null) {
            return;
        }

        for (AdUnitWrap unitWrap : units) {
            // 自定义广告单元不传加载回调
            LoadCallback realCallback = callback;
            if (unitWrap.getLoader() instanceof CustomAdProvider) {
                Logger.log("loadAd wrap = custom");
                realCallback = null;
            }
            // Only enabled units are requested, and of those only non-custom ones receive
            // callback.
            if (unitWrap.getAdUnit().isEnable()) {
                requestUnit(unitWrap, realCallback);
            }
        }
    }

    /**
     * 检查广告单元是否准备好，可用于广告的显示
     *
     * @param unitWrap 广告单元封装类
     * @return 是否准备好，true：准备好了
     */
    protected abstract boolean isUnitReady(AdUnitWrap unitWrap);

    /**
     * 催促广告单元去加载广告
     *
     * @param unitWrap 广告单元封装类
     * @param callback 加载回调
     */
    protected abstract void requestUnit(AdUnitWrap unitWrap, LoadCallback callback);

    /**
     * 宿主创建时回调的方法
     */
    protected void onHostCreate() {

    }

    /**
     * 宿主恢复时回调的方法
     */
    protected void onHostResume() {

    }

    /**
     * 宿主暂停时回调的方法
     */
    protected void onHostPause() {

    }

    /**
     * 终结的时候回调的方法
     */
    protected void onHostDestroy() {

    }

    /**
     * Annotation-based observer; each event forwards to the matching hook, so subclasses need not
     * observe the lifecycle themselves.
     */
    private class LifecycleObserverImpl implements LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        public void onCreate() {
            onHostCreate();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume() {
            onHostResume();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void onPause() {
            onHostPause();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            // Pending delayed loads and their timeout go with the host.
            handler.removeCallbacksAndMessages(null);
            onHostDestroy();
        }
    }
}
