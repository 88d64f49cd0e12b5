package com.cloud.vip.ad.bean;

/**
 * One placement group: its name, type and the unit tiers per network.
 */
public class AdGroupConfig {

    private String name;
    private int type;
    private AdUnits admobPrimary;
    private AdUnits admobSecondary;
    private AdUnits adx;
    private AdUnits fban;
    private AdUnits lovin;
    private AdUnits irs;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public AdUnits getAdmobPrimary() {
        return admobPrimary;
    }

    public void setAdmobPrimary(AdUnits admobPrimary) {
        this.admobPrimary = admobPrimary;
    }

    public AdUnits getAdmobSecondary() {
        return admobSecondary;
    }

    public void setAdmobSecondary(AdUnits admobSecondary) {
        this.admobSecondary = admobSecondary;
    }

    public AdUnits getAdx() {
        return adx;
    }

    public AdUnits getFban() {
        return fban;
    }

    public AdUnits getLovin() {
        return lovin;
    }

    public void setLovin(AdUnits lovin) {
        this.lovin = lovin;
    }

    public AdUnits getIrs() {
        return irs;
    }
}
