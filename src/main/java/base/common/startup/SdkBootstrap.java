/*
 * Runs AdConfig.registerCloudKeys only on the first init call; the flag is set before the call, so
 * a registration that throws is not retried.
 */
package base.common.startup;

import com.belnedex.ads.AdConfig;

/**
 * First step of the ads start-up: registers the preference keys under which the encoded ad
 * settings and their IV are kept, once per process.
 */
public class SdkBootstrap {
    private static boolean started;

    public static synchronized void init() {
        if (started) {
            return;
        }
        started = true;
        AdConfig.registerCloudKeys();
    }
}
