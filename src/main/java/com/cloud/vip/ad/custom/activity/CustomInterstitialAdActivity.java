package com.cloud.vip.ad.custom.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.cloud.vip.ad.AdCallback;
import com.cloud.vip.ad.bean.CustomAdCfg;
import com.cloud.vip.ad.presentation.AdCache;
import com.cloud.vip.ad.presentation.CustomAdViewModel;

import app.crypto.base.R;
import app.settings.LocaleHelper;

/**
 * Full-screen house ad: the CustomAdCfg's title, content, image and action button, and a skip
 * button that a three-second countdown enables. The callback comes from AdCache by the id in the
 * intent: shown on open, closed (and the cache entry dropped) when the screen finishes.
 */
public class CustomInterstitialAdActivity extends AppCompatActivity {
    static final String EXTRA_CONFIG = "key_custom_ad_cfg";
    static final String EXTRA_CALLBACK_ID = "key_custom_ad_callback_id";

    protected CustomAdViewModel viewModel;
    protected AdCallback callback;
    private long callbackId = AdCache.NO_ID;

    /**
     * Starts the screen from any context (a new task for a non-activity one). False when it could
     * not be started.
     */
    public static boolean start(Context context, CustomAdCfg config, long callbackId) {
        return start(context, CustomInterstitialAdActivity.class, config, callbackId);
    }

    static boolean start(Context context, Class<?> screen, CustomAdCfg config, long callbackId) {
        if (context == null || config == null) {
            return false;
        }
        Intent intent = new Intent(context, screen);
        intent.putExtra(EXTRA_CONFIG, config);
        intent.putExtra(EXTRA_CALLBACK_ID, callbackId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applyLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomAdCfg config = (CustomAdCfg) getIntent().getSerializableExtra(EXTRA_CONFIG);
        callbackId = getIntent().getLongExtra(EXTRA_CALLBACK_ID, AdCache.NO_ID);
        callback = AdCache.getInstance().getAd(callbackId);
        if (config == null) {
            finish();
            return;
        }
        setContentView(R.layout.custom_ad_activity);
        TextView title = findViewById(R.id.tv_custom_ad_title);
        TextView content = findViewById(R.id.tv_custom_ad_content);
        ImageView image = findViewById(R.id.iv_custom_ad_image);
        Button action = findViewById(R.id.btn_custom_ad_action);
        Button skip = findViewById(R.id.btn_custom_ad_skip);

        viewModel = new ViewModelProvider(this).get(CustomAdViewModel.class);
        viewModel.setConfig(config);
        viewModel.getTitle().observe(this, title::setText);
        viewModel.getContent().observe(this, content::setText);
        viewModel.getImage().observe(this, img -> Glide.with(this).load(img).into(image));
        viewModel.getActionBtn().observe(this, text -> {
            if (text != null && !text.isEmpty()) {
                action.setText(text);
            }
        });
        viewModel.getCountdown().observe(this, seconds -> {
            if (seconds != null && seconds > 0) {
                skip.setText(getString(R.string.custom_ad_countdown, seconds));
            }
        });
        viewModel.getSkipEnabled().observe(this, enabled -> {
            boolean on = Boolean.TRUE.equals(enabled);
            skip.setEnabled(on);
            if (on) {
                skip.setText(R.string.custom_ad_skip);
                onCountdownDone();
            }
        });
        action.setOnClickListener(v -> viewModel.showAd(callback));
        skip.setOnClickListener(v -> finish());

        if (savedInstanceState == null) {
            if (callback != null) {
                callback.onAdShown();
            }
            viewModel.startCountdown();
        }
    }

    /**
     * The countdown reached zero and skip is on.
     */
    protected void onCountdownDone() {
    }

    @Override
    public void onBackPressed() {
        // Leaving before the countdown ends is what skip is for.
        if (viewModel == null || Boolean.TRUE.equals(viewModel.getSkipEnabled().getValue())) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            if (callback != null) {
                callback.onAdClosed();
            }
            AdCache.getInstance().removeAd(callbackId);
        }
    }
}
