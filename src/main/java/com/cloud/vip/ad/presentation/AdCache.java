/*
 * Maps numeric ids to ad callbacks, so a callback can later be reached by its id alone. Ids come
 * from a counter, and callers remove an entry when they are done with it.
 */
package com.cloud.vip.ad.presentation;

import androidx.annotation.NonNull;

import com.cloud.vip.ad.AdCallback;

import java.util.HashMap;

public class AdCache {
    private static AdCache instance;

    public static final long NO_ID = -1;

    private long lastId = 0;
    private final HashMap<Long, AdCallback> ads = new HashMap<>();

    /**
     * Pre-increment makes the first id 1, and ids are never reused, so NO_ID (-1) is never issued.
     */
    private long nextId() {
        return ++lastId;
    }

    public static synchronized AdCache getInstance() {
        if (instance == null) {
            instance = new AdCache();
        }
        return instance;
    }

    public AdCallback getAd(long id) {
        return ads.get(id);
    }

    public long addAd(@NonNull AdCallback callback) {
        long id = nextId();
        ads.put(id, callback);
        return id;
    }

    public void removeAd(long id) {
        ads.remove(id);
    }
}
