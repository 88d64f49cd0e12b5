/*
 * Hands out one factory per application context and records whether initialize has run; build
 * returns null before that and a fresh AdConfig on each call after it.
 */
package com.belnedex.callback;

import android.content.Context;

import app.ads.config.AdConfig;

/**
 * Builds the app's AdConfig. The ad settings ship encoded (com.belnedex.ads.AdConfig) and stay
 * encoded: nothing here decodes them. Before initialize() there is no config (build() gives null,
 * so AdManager uses the VipService groups); after it, build() gives an AdConfig whose group slots
 * are empty, since no group is taken from the encoded settings.
 */
public class AdConfigFactory {
    private static AdConfigFactory instance;

    private final Context appContext;
    private boolean initialized;

    private AdConfigFactory(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * One factory per application (a new application, as in a new process, starts with none
     * initialized).
     */
    public static synchronized AdConfigFactory getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A different application context replaces the instance, so its initialized flag starts
        // false again.
        if (instance == null || instance.appContext != appContext) {
            instance = new AdConfigFactory(appContext);
        }
        return instance;
    }

    public synchronized void initialize() {
        initialized = true;
    }

    /**
     * Each call returns a new object, so callers never share one config instance.
     */
    public synchronized AdConfig build() {
        if (!initialized) {
            return null;
        }
        return new AdConfig();
    }
}
