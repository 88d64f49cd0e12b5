package com.cloud.vip.ad.admob;

import com.cloud.vip.ad.bean.AdUnit;

/**
 * Result of one unit's load request.
 */
public interface LoadCallback {
    void onResult(AdUnit unit, boolean isSuccess);
}
