/*
 * Decides whether an interstitial, splash, rewarded or rewarded interstitial ad needs fetching,
 * hands the fetch to a subclass, and reports the outcome to one stored listener and to
 * AdEventReporter. Each public load method first checks that the unit is enabled. It then stores
 * the listener and returns while a fetch of that kind is in flight. Otherwise it either fetches or
 * answers at once from the cache. The start methods set a kind's in-flight flag and only its
 * succeed or fail methods clear it, so a fetch that ends neither way blocks later loads of that
 * kind. A main-looper handler runs the hourly refreshes and the exponential retries.
 */
package com.cloud.vip.ad.admob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.cloud.vip.ad.AdCallback;
import com.cloud.vip.ad.AdEventReporter;
import com.cloud.vip.ad.AdFrequencyLimiter;
import com.cloud.vip.ad.bean.AdUnit;

import app.vip.api.VipProvider;

import base.util.log.Logger;

import java.util.HashMap;

public abstract class BaseAdLoader {

  public static final int PRIORITY_HIGH = 2;

  protected static final long DEFAULT_TIMEOUT = 4;

  public static final String STATUS_OK = "ok";
  public static final String STATUS_RETRY = "retry";

  /**
   * 4 h = 14,400,000 ms; a successful load younger than this is reused if the subclass still
   * reports it cached.
   */
  private static final long CACHE_EXPIRE_MS = 4 * 3600 * 1000;

  /**
   * Retries with a count above this are dropped; see scheduleRetry for the delays.
   */
  public static final int MAX_RETRY_COUNT = 8;

  /**
   * 1 h = 3,600,000 ms between scheduled refreshes.
   */
  public static final long REFRESH_INTERVAL_MS = 3600 * 1000;

  public static final String NO_SAME_PROXY = "no_same_proxy";
  public static final String DO_NOT_LOAD = "do_not_load";

  /**
   * Proxy readiness keyed by scene class name, written by recordProxyState.
   */
  private HashMap<String, Boolean> loadStatus = new HashMap<>();

  /**
   * Elapsed-realtime stamp of the last successful interstitial load; 0 means never loaded or
   * reset, which forces the next load to fetch. The splash, rewarded and rewarded interstitial
   * times follow the same rule.
   */
  private long interstitialLoadTime = 0;

  /**
   * While an in-flight flag is true, the matching load method stores its listener and returns; the
   * pending succeed or fail call answers it.
   */
  private boolean interstitialLoading = false;
  private long splashLoadTime = 0;
  private boolean splashLoading = false;
  private long rewardedLoadTime = 0;
  private boolean rewardedLoading = false;

  /**
   * One listener per kind: a newer load call overwrites it, and succeed or fail calls it once and
   * then clears it.
   */
  private LoadCallback interstitialListener = null;
  private LoadCallback splashListener = null;
  protected AdUnit interstitialUnit, splashUnit, rewardedUnit;
  private LoadCallback rewardedListener = null;
  private boolean rewardedInterstitialLoading = false;
  private LoadCallback rewardedInterstitialListener = null;
  protected AdUnit appOpenUnit;
  private long rewardedInterstitialLoadTime = 0;
  private boolean appOpenLoading = false;
  protected Context context;

  protected AppCompatActivity activity;

  /**
   * Message codes: 7001 is app open, 7002 is interstitial, 7003 is rewarded. A refresh is skipped
   * when no activity or context is held, and an app-open refresh while an app-open load is
   * running.
   */
  protected Handler mainHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == 7002) {//interstitial
        if (activity != null) {
          reloadInterstitial(activity, interstitialUnit);
        }
      } else if (msg.what == 7003) {//rewarded
        if (activity != null) {
          reloadRewarded(activity, rewardedUnit);
        }
      } else if (msg.what == 7001) {//app open
        if (BaseAdLoader.this.context != null && !isAppOpenLoading()) {
          // Calls fetchAppOpen directly, so unlike loadAppOpen this refresh does not check whether
          // the unit is enabled or already cached.
          fetchAppOpen(BaseAdLoader.this.context, appOpenUnit);
        }
      }
    }
  };
  /**
   * Answers without fetching, passing whether the subclass currently reports the unit cached; a
   * null listener makes this do nothing. The other notify methods do the same for their kinds,
   * with splash checking its cache without a unit.
   */
  private void notifyInterstitialResult(AdUnit unit, LoadCallback listener) {
      if (listener != null) {
        listener.onResult(unit, isCached(unit));
      }

  }

  private void notifySplashResult(AdUnit unit, LoadCallback listener) {
    if (listener != null) {
      listener.onResult(unit, isSplashCached());
    }

  }

  private void notifyRewardedResult(AdUnit unit, LoadCallback listener) {
    if (listener != null) {
      listener.onResult(unit, isRewardedCached(unit));
    }

  }

  private void notifyRewardedInterstitialResult(AdUnit unit, LoadCallback listener) {
    if (listener != null) {
      listener.onResult(unit, isRewardedInterstitialCached(unit));
    }
  }

  /**
   * Never loaded, reset, or a last success 4 h or more ago means fetch; within 4 h, fetch only if
   * the cached ad is gone. Example: a success 1 h ago that is still cached gives false, so
   * loadInterstitial answers from the cache. The splash, rewarded and rewarded interstitial checks
   * use the same rule.
   */
  private boolean shouldLoadInterstitial(AdUnit unit) {
    if (interstitialLoadTime != 0 && SystemClock.elapsedRealtime() - interstitialLoadTime < CACHE_EXPIRE_MS) {
      return !isCached(unit);
    }
    return true;
  }

  private boolean isInterstitialLoading() {
    return interstitialLoading;
  }

  private boolean isAppOpenLoading() {
    return appOpenLoading;
  }

  private boolean shouldLoadSplash() {
    if (splashLoadTime != 0 && SystemClock.elapsedRealtime() - splashLoadTime < CACHE_EXPIRE_MS) {
      return !isSplashCached();
    }
    return true;
  }

  private boolean isSplashLoading() {
    return splashLoading;
  }

  private boolean shouldLoadRewarded(AdUnit unit) {
    if (rewardedLoadTime != 0 && SystemClock.elapsedRealtime() - rewardedLoadTime < CACHE_EXPIRE_MS) {
      return !isRewardedCached(unit);
    }
    return true;
  }

  private boolean isRewardedLoading() {
    return rewardedLoading;
  }

  private boolean shouldLoadRewardedInterstitial(AdUnit unit) {
    if (rewardedInterstitialLoadTime != 0 && SystemClock.elapsedRealtime() - rewardedInterstitialLoadTime < CACHE_EXPIRE_MS) {
      return !isRewardedInterstitialCached(unit);
    }
    return true;
  }

  private boolean isRewardedInterstitialLoading() {
    return rewardedInterstitialLoading;
  }
  public abstract void destroy();
  public abstract void pause();
  public abstract boolean isAppOpenCached(AdUnit unit);

  /**
   * Zeroing the time forces shouldLoadInterstitial to return true. The null listener also replaces
   * any stored one, so a caller waiting on an in-flight interstitial load is no longer answered.
   */
  protected void reloadInterstitial(AppCompatActivity activity, AdUnit unit) {
    interstitialLoadTime = 0;
      loadInterstitial(activity, unit, null);
  }

  /**
   * Removing first keeps at most one pending interstitial refresh. Each call restarts the one-hour
   * wait, after which the handler reloads if an activity is held.
   */
  protected void scheduleInterstitialRefresh() {
    mainHandler.removeMessages(7002);
    mainHandler.sendEmptyMessageDelayed(7002, REFRESH_INTERVAL_MS);
  }

  /**
   * Unlike the other kinds, the listener is also passed to fetchSplash. A disabled unit returns
   * without touching the stored listener or answering.
   */
  public final void loadSplash(AppCompatActivity activity, AdUnit unit, LoadCallback listener) {
    if (!unit.isEnable()) {
      return;
    }
    splashListener = listener;
    if (isSplashLoading()) {
      return;
    }
    if (shouldLoadSplash()) {
      fetchSplash(activity, unit, listener);
    } else {
      notifySplashResult(unit, listener);
    }
  }

  /**
   * Same single-pending rule as scheduleInterstitialRefresh, for message 7003.
   */
  protected void scheduleRewardedRefresh() {
    mainHandler.removeMessages(7003);
    mainHandler.sendEmptyMessageDelayed(7003, REFRESH_INTERVAL_MS);
  }

  /**
   * Same gate order as loadInterstitial: enabled check, store the listener, in-flight check, then
   * fetch or answer from the cache. A null unit throws at isEnable.
   */
  public final void loadRewarded(AppCompatActivity activity, AdUnit unit, LoadCallback listener) {
    if (!unit.isEnable()) {
      return;
    }
    rewardedListener = listener;
    if (isRewardedLoading()) {
      return;
    }
    if (shouldLoadRewarded(unit)) {
      fetchRewarded(activity, unit);
    } else {
      notifyRewardedResult(unit, listener);
    }
  }

  /**
   * Like reloadInterstitial, this forces a fetch and drops any stored rewarded listener.
   */
  protected void reloadRewarded(AppCompatActivity activity, AdUnit unit) {
    rewardedLoadTime = 0;
    loadRewarded(activity, unit, null);
  }

  public final void loadRewardedInterstitial(AppCompatActivity activity, AdUnit unit, LoadCallback listener) {
    if (!unit.isEnable()) {
      return;
    }
    rewardedInterstitialListener = listener;
    if (isRewardedInterstitialLoading()) {
      return;
    }
    if (shouldLoadRewardedInterstitial(unit)) {
      fetchRewardedInterstitial(activity, unit);
    } else {
      notifyRewardedInterstitialResult(unit, listener);
    }
  }

  protected void reportAppOpenFailure(AdUnit unit, String msg) {
    recordAppOpenFailure(unit, msg, true);
  }

  /**
   * With analytics false, the report is skipped, but the loading flag is still cleared so later
   * app-open loads can proceed.
   */
  protected void recordAppOpenFailure(AdUnit unit, String msg, boolean analytics) {
    appOpenLoading = false;
    if (analytics) {
      AdEventReporter.reportAdLoadResult(unit.getUnitId(), msg);
    }
  }

  /**
   * appOpenLoading is set only here and cleared by reportAppOpenSuccess or recordAppOpenFailure.
   * While it stays true, every loadAppOpen call returns without fetching.
   */
  protected void startAppOpenLoad(AdUnit unit) {
    appOpenLoading = true;
    AdEventReporter.reportAdLoad(unit.getUnitId());
  }

  /**
   * Clears the app-open flag, but unlike the other kinds it stamps no load time and answers no
   * listener.
   */
  protected void reportAppOpenSuccess(AdUnit unit) {
    appOpenLoading = false;
    AdEventReporter.reportAdLoadResult(unit.getUnitId(), "ok");
  }

  protected final void failInterstitial(AdUnit unit, String msg) {
    recordInterstitialFailure(unit, msg, true);
  }

  /**
   * The flag is cleared before the listener runs, so isInterstitialLoading reads false inside it.
   * The load time is not updated on failure, so an earlier success within 4 h keeps the next
   * decision tied to the cache check.
   */
  protected final void recordInterstitialFailure(AdUnit unit, String msg, boolean analytics) {
    interstitialLoading = false;
    if (interstitialListener != null) {
      interstitialListener.onResult(unit, false);
      interstitialListener = null;
    }
    if (analytics) {
      AdEventReporter.reportAdLoadResult(unit.getUnitId(), msg);
    }
  }

  /**
   * Stamps the success time that starts the 4 h reuse window, then answers the listener with true
   * and clears it.
   */
  protected final void succeedInterstitial(AdUnit unit) {
    interstitialLoadTime = SystemClock.elapsedRealtime();
    interstitialLoading = false;
    if (interstitialListener != null) {
      interstitialListener.onResult(unit, true);
      interstitialListener = null;
    }
    AdEventReporter.reportAdLoadResult(unit.getUnitId(), "ok");
  }

  abstract protected void fetchInterstitial(AppCompatActivity activity, AdUnit unit);

  /**
   * Makes loadInterstitial return early until succeedInterstitial or recordInterstitialFailure
   * runs, and reports the load attempt.
   */
  protected final void startInterstitialLoad(AdUnit unit) {
    interstitialLoading = true;
    AdEventReporter.reportAdLoad(unit.getUnitId());
  }

  protected final void noOp(AdUnit unit) {}

  protected final void failSplash(AdUnit unit, String msg) {
    recordSplashFailure(unit, msg, true);
  }

  protected final void recordSplashFailure(AdUnit unit, String msg, boolean analytics) {
    splashLoading = false;
    if (splashListener != null) {
      splashListener.onResult(unit, false);
      splashListener = null;
    }
    if (analytics) {
      AdEventReporter.reportAdLoadResult(unit.getUnitId(), msg);
    }
  }

  /**
   * The delay doubles per attempt as 2^retryCount seconds, so counts 0, 3 and 8 wait 1 s, 8 s and
   * 256 s; a count of 9 or more schedules nothing. The task runs on the main thread through
   * mainHandler.
   */
  protected void scheduleRetry(int retryCount, Runnable retryTask) {
    Logger.log("retryCount = " + retryCount);
    if (retryCount > MAX_RETRY_COUNT) return;
    long delay = (long) Math.pow(2, retryCount) * 1000;
    mainHandler.postDelayed(retryTask, delay);
  }

  /**
   * Splash counterpart of succeedInterstitial; resetSplashTime can also zero this time.
   */
  protected final void succeedSplash(AdUnit unit) {
    splashLoadTime = SystemClock.elapsedRealtime();
    splashLoading = false;
    if (splashListener != null) {
      splashListener.onResult(unit, true);
      splashListener = null;
    }
    AdEventReporter.reportAdLoadResult(unit.getUnitId(), "ok");
  }

  abstract protected void fetchSplash(AppCompatActivity activity, AdUnit unit, LoadCallback listener);

  protected final void startSplashLoad(AdUnit unit) {
    splashLoading = true;
    AdEventReporter.reportAdLoad(unit.getUnitId());
  }

  protected final void reportShow(AdUnit unit) {
    AdEventReporter.reportAdRequest(unit.getUnitId());
  }

  abstract public boolean isCached(AdUnit unit);
  abstract public boolean isSplashCached();
  abstract public boolean isRewardedCached(AdUnit unit);

  abstract public boolean isRewardedInterstitialCached(AdUnit unit);

  abstract public boolean showAppOpen(AppCompatActivity activity, AdUnit unit, AdCallback callback, String adFrom);
  abstract public boolean showRewarded(AppCompatActivity activity, AdUnit unit, AdCallback callback, String adFrom);
  abstract public boolean showInterstitial(AppCompatActivity activity, AdUnit unit, AdCallback callback, String adFrom);
  abstract public boolean showNative(ViewGroup container, AdUnit unit, AdCallback callback, String adFrom);
  abstract public boolean showRewardedInterstitial(AppCompatActivity activity, AdUnit unit, AdCallback callback, String adFrom);
  abstract public boolean isAppOpenShowing(AppCompatActivity activity, AdUnit unit, AdCallback callback, String adFrom);
  abstract public View createBannerView(ViewGroup container, AppCompatActivity activity, AdUnit unit, AdCallback callback, String adFrom);

  /**
   * True when AdFrequencyLimiter reports the unit's id over its limit; only that case is logged.
   */
  protected boolean isOverLimit(AdUnit unit) {
    if (AdFrequencyLimiter.isOverLimit(unit.getUnitId())) {
      Logger.log("load ad over limit " + unit.getUnitId());
      return true;
    }
    return false;
  }

  protected final void failRewarded(AdUnit unit, String msg) {
    recordRewardedFailure(unit, msg, true);
  }

  protected final void recordRewardedFailure(AdUnit unit, String msg, boolean analytics) {
    rewardedLoading = false;
    if (rewardedListener != null) {
      rewardedListener.onResult(unit, false);
      rewardedListener = null;
    }
    if (analytics) {
      AdEventReporter.reportAdLoadResult(unit.getUnitId(), msg);
    }
  }

  /**
   * Stamps rewardedLoadTime, which shouldLoadRewarded compares against the 4 h window.
   */
  protected final void succeedRewarded(AdUnit unit) {
    rewardedLoadTime = SystemClock.elapsedRealtime();
    rewardedLoading = false;
    if (rewardedListener != null) {
      rewardedListener.onResult(unit, true);
      rewardedListener = null;
    }
    AdEventReporter.reportAdLoadResult(unit.getUnitId(), "ok");
  }

  abstract protected void fetchRewarded(AppCompatActivity activity, AdUnit unit);

  protected final void startRewardedLoad(AdUnit unit) {
    rewardedLoading = true;
    AdEventReporter.reportAdLoad(unit.getUnitId());
  }

  protected final void failRewardedInterstitial(AdUnit unit, String msg) {
    recordRewardedInterstitialFailure(unit, msg, true);
  }

  protected final void recordRewardedInterstitialFailure(AdUnit unit, String msg, boolean analytics) {
    rewardedInterstitialLoading = false;
    if (rewardedInterstitialListener != null) {
      rewardedInterstitialListener.onResult(unit, false);
      rewardedInterstitialListener = null;
    }
    if (analytics) {
      AdEventReporter.reportAdLoadResult(unit.getUnitId(), msg);
    }
  }

  protected final void succeedRewardedInterstitial(AdUnit unit) {
    rewardedInterstitialLoadTime = SystemClock.elapsedRealtime();
    rewardedInterstitialLoading = false;
    if (rewardedInterstitialListener != null) {
      rewardedInterstitialListener.onResult(unit, true);
      rewardedInterstitialListener = null;
    }
    AdEventReporter.reportAdLoadResult(unit.getUnitId(), "ok");
  }

  abstract protected void fetchRewardedInterstitial(AppCompatActivity activity, AdUnit unit);

  /**
   * Same rule as interstitial: this flag must be cleared by succeedRewardedInterstitial or
   * recordRewardedInterstitialFailure, or rewarded interstitial loads stop.
   */
  protected final void startRewardedInterstitialLoad(AdUnit unit) {
    rewardedInterstitialLoading = true;
    AdEventReporter.reportAdLoad(unit.getUnitId());
  }

  /**
   * Zeroing forces the next loadSplash to fetch, unless a splash load is in flight.
   */
  protected void resetSplashTime() {
    splashLoadTime = 0;
  }

  /**
   * True when the unit's need-proxy flag equals VipProvider readiness. A unit needing a proxy
   * matches only while the provider is ready, and one not needing it only while it is not ready.
   */
  protected boolean matchesProxy(AdUnit unit) {
    return unit.isNeedProxy() == VipProvider.getInstance().isReady();
  }

  /**
   * Keys by the scene's runtime class name, so a later call from the same class overwrites the
   * earlier state; a null scene throws.
   */
  protected void recordProxyState(Object scene) {
    loadStatus.put(scene.getClass().getName(), VipProvider.getInstance().isReady());
  }

  /**
   * No listener is stored for app-open ads, and there is no cache-age check. The only guards are
   * enabled, not already loading, and not already cached.
   */
  public final void loadAppOpen(Context context, AdUnit unit, LoadCallback listener) {
    if (!unit.isEnable()) return;
    if (isAppOpenLoading()) return;
    if (isAppOpenCached(unit)) return;
    fetchAppOpen(context, unit);
  }

  /**
   * Same single-pending rule as the other refreshes, for message 7001.
   */
  protected void scheduleAppOpenRefresh() {
    mainHandler.removeMessages(7001);
    mainHandler.sendEmptyMessageDelayed(7001, REFRESH_INTERVAL_MS);
  }

  abstract protected void fetchAppOpen(Context context, AdUnit unit);

  /**
   * There is no in-flight or cache check, so every call to loadBanner starts a fetch.
   */
  public final void loadBanner(AppCompatActivity activity, AdUnit unit, LoadCallback listener) {
    if (!unit.isEnable()) return;
    fetchBanner(activity, unit);
  }

  abstract protected void fetchBanner(AppCompatActivity activity, AdUnit unit);


  /**
   * A null unit throws at isEnable. The listener is stored before the in-flight check, so while a
   * fetch runs, the latest caller's listener replaces the earlier one and only the latest is
   * answered.
   */
  public final void loadInterstitial(AppCompatActivity activity, AdUnit unit, LoadCallback listener) {
    if (!unit.isEnable()) {
      return;
    }

    interstitialListener = listener;

    if (isInterstitialLoading()) {
      return;
    }

    if (shouldLoadInterstitial(unit)) {
      fetchInterstitial(activity, unit);
    } else {
      notifyInterstitialResult(unit, listener);
    }
  }

}
