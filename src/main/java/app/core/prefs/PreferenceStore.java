/*
 * Implements PreferenceApi over one SharedPreferences file whose name and mode come from a
 * PrefsConfig at construction. Every put opens its own editor and calls apply(), so the value is
 * visible to later reads at once while the disk write happens asynchronously; several puts in a
 * row are several separate commits. removeKeys instead batches its removals into a single editor
 * so they land together.
 */
package app.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.Set;

import app.referrer.config.PrefsConfig;

/**
 * PreferenceApi over one SharedPreferences file, named by the config. Writes are applied at once
 * in memory and saved to disk in the background.
 */
public class PreferenceStore implements PreferenceApi {
    private final String name;
    private final SharedPreferences prefs;

    public PreferenceStore(PrefsConfig config, Context context) {
        this.name = config.getName();
        // SharedPreferences are cached by name within a process, so stores built from the same
        // config read and write the same data.
        this.prefs = context.getSharedPreferences(name, config.getMode());
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> def) {
        // SharedPreferences hands back its own set; changing it in place is not saved, so copy it
        // and store the copy with putStringSet.
        return prefs.getStringSet(key, def);
    }

    @Override
    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    @Override
    public long getLong(String key, long def) {
        // A key stored under another type throws ClassCastException here instead of returning def.
        return prefs.getLong(key, def);
    }

    @Override
    public void putLong(String key, long val) {
        prefs.edit().putLong(key, val).apply();
    }

    @Override
    public void putStringSet(String key, Set<String> vals) {
        prefs.edit().putStringSet(key, vals).apply();
    }

    @Override
    public void putString(String key, String val) {
        prefs.edit().putString(key, val).apply();
    }

    @Override
    public float getFloat(String key, float def) {
        return prefs.getFloat(key, def);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void removeKeys(List<String> keys) {
        SharedPreferences.Editor editor = prefs.edit();
        // A null list throws; an empty list still calls apply, with no changes.
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    @Override
    public void putInt(String key, int val) {
        prefs.edit().putInt(key, val).apply();
    }

    @Override
    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    @Override
    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    @Override
    public void putBoolean(String key, boolean val) {
        prefs.edit().putBoolean(key, val).apply();
    }

    @Override
    public void putFloat(String key, float val) {
        prefs.edit().putFloat(key, val).apply();
    }
}
