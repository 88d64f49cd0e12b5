package com.cloud.vip.ad.presentation;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.cloud.vip.ad.AdCallback;
import com.cloud.vip.ad.bean.CustomAdCfg;

import app.crypto.base.R;

/**
 * A house ad as a native view (image, title, content, action button) that the native placement
 * adds to its container. A click on the view or its button goes to AdClickHandler.
 */
public class CustomNativeAd {
    private final AppCompatActivity activity;
    private final CustomAdCfg config;
    private AdCallback callback;

    public CustomNativeAd(AppCompatActivity activity, CustomAdCfg config) {
        this.activity = activity;
        this.config = config;
    }

    public View createView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.custom_native_ad, null, false);
        ((TextView) view.findViewById(R.id.tv_custom_native_title)).setText(config.getTitle());
        ((TextView) view.findViewById(R.id.tv_custom_native_content)).setText(config.getContent());
        Button action = view.findViewById(R.id.btn_custom_native_action);
        if (config.getActionBtn() != null && !config.getActionBtn().isEmpty()) {
            action.setText(config.getActionBtn());
        }
        ImageView image = view.findViewById(R.id.iv_custom_native_image);
        Glide.with(activity).load(config.getImg()).into(image);
        View.OnClickListener click = v -> AdClickHandler.handleClick(activity.getApplicationContext(), config, callback);
        view.setOnClickListener(click);
        action.setOnClickListener(click);
        return view;
    }

    /**
     * The view is in its container: the callback hears that the ad is shown.
     */
    public void show(AdCallback callback) {
        this.callback = callback;
        if (callback != null) {
            callback.onAdStateChanged(true);
            callback.onAdShown();
        }
    }
}
