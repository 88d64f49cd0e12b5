/*
 * Storage-neutral contract for typed preferences: each getter takes the value to return for an
 * absent key, each put stores one value under its key.
 */
package app.core.prefs;

import java.util.List;
import java.util.Set;

/**
 * Typed key-value preferences. Getters return def when the key was never written.
 */
public interface PreferenceApi {
    Set<String> getStringSet(String key, Set<String> def);

    String getString(String key, String def);

    long getLong(String key, long def);

    void putLong(String key, long val);

    void putStringSet(String key, Set<String> vals);

    void putString(String key, String val);

    float getFloat(String key, float def);

    /** The store's name. */
    String getName();

    /**
     * Drops all listed keys in one operation rather than one write per key.
     */
    void removeKeys(List<String> keys);

    void putInt(String key, int val);

    int getInt(String key, int def);

    boolean getBoolean(String key, boolean def);

    void putBoolean(String key, boolean val);

    void putFloat(String key, float val);
}
