/*
 * Pairs an ad unit's config with the loader that fetches it; AdPresenter keeps lists of these to
 * try, request and rank units.
 */
package com.cloud.vip.ad.presenter;

import com.cloud.vip.ad.admob.BaseAdLoader;
import com.cloud.vip.ad.bean.AdUnit;

/**
 * 广告单元封装类
 */
public class AdUnitWrap {

    private BaseAdLoader loader = null;
    private AdUnit adUnit = null;

    public AdUnitWrap(BaseAdLoader loader, AdUnit adUnit) {
        this.loader = loader;
        this.adUnit = adUnit;
    }

    public BaseAdLoader getLoader() {
        return loader;
    }

    public AdUnit getAdUnit() {
        return adUnit;
    }

    @Override
    public String toString() {
        // Prints only the unit, not its loader.
        return "AdUnitWrap{" +
                "mAdUnit=" + adUnit + '}';
    }
}
