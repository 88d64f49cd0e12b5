/*
 * Wraps a PreferenceStore built from PrefsConfig.config in a process-wide singleton that
 * AppSettings and ReferrerStore use for their reads and writes. Each method forwards to that
 * store; when no store is present, getters return the caller's default, getName returns "", and
 * setters do nothing.
 */
package app.settings;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.prefs.PreferenceApi;
import app.core.prefs.PreferenceStore;
import app.referrer.config.PrefsConfig;

import java.util.List;
import java.util.Set;

/**
 * Null-safe wrapper around the preference store
 */
public class SafePreferences implements PreferenceApi {
    /**
     * Shared by all callers and guarded by the synchronized getInstance; the first context passed
     * decides how the store is built.
     */
    private static SafePreferences instance = null;
    private PreferenceStore delegate = null;

    private SafePreferences(Context ctx) {
        // Built from the application context, so the long-lived singleton holds no reference to an
        // Activity that was passed in.
        delegate = new PreferenceStore(PrefsConfig.config, ctx);
    }

    /**
     * Get one instance from the singleton
     *
     * @param ctx Context
     */
    @Nullable
    public synchronized static SafePreferences getInstance(@NonNull Context ctx) {
        // A null context yields null even though the parameter is marked @NonNull, so callers that
        // chain a call onto the result will throw.
        if (ctx == null) {
            return null;
        }
        if (instance == null) {
            // Later calls ignore their context and return this same instance.
            instance = new SafePreferences(ctx.getApplicationContext());
        }
        return instance;
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> def) {
        // Getters return def and setters return without writing whenever delegate is null, and the
        // same guard repeats in every method below.
        if (delegate == null) {
            return def;
        }
        return delegate.getStringSet(key, def);
    }

    @Override
    public String getString(String key, String def) {
        if (delegate == null) {
            return def;
        }
        return delegate.getString(key, def);
    }

    @Override
    public long getLong(String key, long def) {
        if (delegate == null) {
            return def;
        }
        return delegate.getLong(key, def);
    }

    @Override
    public void putLong(String key, long val) {
        if (delegate == null) {
            return;
        }
        delegate.putLong(key, val);
    }

    @Override
    public void putStringSet(String key, Set<String> vals) {
        if (delegate == null) {
            return;
        }
        delegate.putStringSet(key, vals);
    }

    @Override
    public void putString(String key, String val) {
        if (delegate == null) {
            return;
        }
        delegate.putString(key, val);
    }

    @Override
    public float getFloat(String key, float def) {
        if (delegate == null) {
            return def;
        }
        return delegate.getFloat(key, def);
    }

    @Override
    public String getName() {
        if (delegate == null) {
            return "";
        }
        return delegate.getName();
    }

    /**
     * Passes the whole list in one call, and PreferenceStore decides how the removals are applied.
     */
    @Override
    public void removeKeys(List<String> keys) {
        if (delegate == null) {
            return;
        }
        delegate.removeKeys(keys);
    }

    @Override
    public void putInt(String key, int val) {
        if (delegate == null) {
            return;
        }
        delegate.putInt(key, val);
    }

    @Override
    public int getInt(String key, int def) {
        if (delegate == null) {
            return def;
        }
        return delegate.getInt(key, def);
    }

    @Override
    public boolean getBoolean(String key, boolean def) {
        if (delegate == null) {
            return def;
        }
        return delegate.getBoolean(key, def);
    }

    @Override
    public void putBoolean(String key, boolean val) {
        if (delegate == null) {
            return;
        }
        delegate.putBoolean(key, val);
    }

    @Override
    public void putFloat(String key, float val) {
        if (delegate == null) {
            return;
        }
        delegate.putFloat(key, val);
    }
}
