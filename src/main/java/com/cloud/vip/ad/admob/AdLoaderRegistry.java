/*
 * Lazily creates and keeps one ad loader per name for each ad format, so all callers asking for
 * the same name and format share one loader and its load state. Each format has its own map, so
 * one name used for splash and for rewarded gives two separate loader objects. Only getInstance is
 * synchronized; the lookups and inserts in the getters take no lock.
 */
package com.cloud.vip.ad.admob;

import android.text.TextUtils;

import java.util.HashMap;

public class AdLoaderRegistry {

    private static AdLoaderRegistry instance;

    private AdLoaderRegistry() {
    }

    /**
     * Creates the single instance on the first call; being synchronized, two threads cannot each
     * create one.
     */
    public static synchronized AdLoaderRegistry getInstance() {
        if (instance == null) {
            instance = new AdLoaderRegistry();
        }
        return instance;
    }

    private HashMap<String, ScreenAdLoader> splashLoaders = new HashMap<>();
    private HashMap<String, ScreenAdLoader> rewardedLoaders = new HashMap<>();
    private HashMap<String, AdmobAdProvider> interstitialLoaders = new HashMap<>();
    private HashMap<String, CustomAdProvider> nativeLoaders = new HashMap<>();
    private HashMap<String, FacebookAdapter> bannerLoaders = new HashMap<>();
    private HashMap<String, AppLovinAdProvider> feedLoaders = new HashMap<>();

    /**
     * A null or empty name returns null and creates nothing. Any other name returns the loader
     * stored under it, creating and storing a new one on the first request. The other getters
     * follow the same pattern.
     */
    public ScreenAdLoader getSplashLoader(String name) {
        if (TextUtils.isEmpty(name)) return null;
        ScreenAdLoader loader = splashLoaders.get(name);
        if (loader == null) {
            loader = new ScreenAdLoader();
            splashLoaders.put(name, loader);
        }
        return loader;
    }

    public ScreenAdLoader getRewardedLoader(String name) {
        if (TextUtils.isEmpty(name)) return null;
        ScreenAdLoader loader = rewardedLoaders.get(name);
        if (loader == null) {
            loader = new ScreenAdLoader();
            rewardedLoaders.put(name, loader);
        }
        return loader;
    }

    /**
     * The declared return type is BaseAdLoader, so callers see only the base API; the same stored
     * AdmobAdProvider comes back on every call for this name.
     */
    public BaseAdLoader getInterstitialLoader(String name) {
        if (TextUtils.isEmpty(name)) return null;
        AdmobAdProvider loader = interstitialLoaders.get(name);
        if (loader == null) {
            loader = new AdmobAdProvider();
            interstitialLoaders.put(name, loader);
        }
        return loader;
    }
    public BaseAdLoader getFeedLoader(String name) {
        if (TextUtils.isEmpty(name)) return null;
        AppLovinAdProvider loader = feedLoaders.get(name);
        if (loader == null) {
            loader = new AppLovinAdProvider();
            feedLoaders.put(name, loader);
        }
        return loader;
    }

    public CustomAdProvider getNativeLoader(String name) {
        if (TextUtils.isEmpty(name)) return null;
        CustomAdProvider loader = nativeLoaders.get(name);
        if (loader == null) {
            loader = new CustomAdProvider();
            nativeLoaders.put(name, loader);
        }
        return loader;
    }
    public FacebookAdapter getBannerLoader(String name) {
        if (TextUtils.isEmpty(name)) return null;
        FacebookAdapter loader = bannerLoaders.get(name);
        if (loader == null) {
            loader = new FacebookAdapter();
            bannerLoaders.put(name, loader);
        }
        return loader;
    }
}
