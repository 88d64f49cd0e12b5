package com.cloud.vip.ad.presenter;

import androidx.annotation.NonNull;

import com.cloud.vip.ad.bean.AdGroupConfig;

/**
 * 将 AdPresenter 与广告配置 AdGroupConfig绑定的类
 */
public class AdPresenterBinder {

    /**
     * 绑定广告的配置
     *
     * @param presenter AdPresenter。
     * @param adConfig  广告的相关配置
     * @param force     是否强制刷新
     * @return 广告展示器
     */
    public static @NonNull AdPresenter bind(AdPresenter presenter, AdGroupConfig adConfig, boolean force) {
        // Returns the same presenter it was given, now holding adConfig, so binding can be
        // chained.
        presenter.setAdConfig(adConfig, force);
        return presenter;
    }
}
