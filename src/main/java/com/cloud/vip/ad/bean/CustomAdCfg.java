package com.cloud.vip.ad.bean;

/**
 * A house ad unit: the texts and the image of the ad the app shows itself.
 */
public class CustomAdCfg extends AdUnit {

    private String title;
    private String content;
    private String img;
    private String actionBtn;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getActionBtn() {
        return actionBtn;
    }
}
