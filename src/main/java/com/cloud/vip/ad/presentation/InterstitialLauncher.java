/*
 * Shows a custom interstitial ad from a config. preload warms Glide's cache with the config image.
 * show registers the callback in AdCache and passes its id to CustomInterstitialAdActivity.start;
 * when start returns false, the id is removed so no callback stays registered.
 */
package com.cloud.vip.ad.presentation;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.cloud.vip.ad.AdCallback;
import com.cloud.vip.ad.bean.CustomAdCfg;
import com.cloud.vip.ad.custom.activity.CustomInterstitialAdActivity;

public class InterstitialLauncher {

    private Context context;
    private CustomAdCfg config;

    public InterstitialLauncher(Context context, @NonNull CustomAdCfg config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public void preload() {
        //预加载图片
        Glide.with(context).load(config.getImg())
            .preload();
    }

    public void show(@Nullable AdCallback callback) {
        // A null callback sends NO_ID and registers nothing; removing NO_ID afterwards finds no
        // entry.
        long id = callback == null ? AdCache.NO_ID
            :AdCache.getInstance().addAd(callback);
        if (!CustomInterstitialAdActivity.start(context, config, id)) {
            //没有join in cache，需要立即删除没用的num cache
            AdCache.getInstance().removeAd(id);
        }
    }
}
