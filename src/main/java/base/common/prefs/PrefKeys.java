/*
 * Registrations go into two synchronized sets shared by all threads for the life of the process; a
 * key registered twice is kept once.
 */
package base.common.prefs;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Names of preference keys that hold an encrypted value (decoded-string keys) and its IV.
 */
public class PrefKeys {
    private static final Set<String> decodedKeys = Collections.synchronizedSet(new HashSet<String>());
    private static final Set<String> ivKeys = Collections.synchronizedSet(new HashSet<String>());

    public static void registerDecodedKey(String key) {
        decodedKeys.add(key);
    }

    public static void registerIvKey(String key) {
        ivKeys.add(key);
    }
}
