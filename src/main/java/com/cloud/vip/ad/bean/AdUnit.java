package com.cloud.vip.ad.bean;

import java.io.Serializable;

/**
 * One ad unit of a group. needProxy: the unit loads and shows only while the VPN is on.
 */
public class AdUnit implements Serializable {

    private String unitId;
    private boolean enable;
    private int weight;
    private boolean needProxy;

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public boolean isNeedProxy() {
        return needProxy;
    }

    public void setNeedProxy(boolean needProxy) {
        this.needProxy = needProxy;
    }

    @Override
    public String toString() {
        return "AdUnit{unitId=" + unitId + ", enable=" + enable + ", weight=" + weight
                + ", needProxy=" + needProxy + '}';
    }
}
