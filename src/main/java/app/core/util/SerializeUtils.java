/*
 * Reads one Java-serialized object from a file, returning null instead of throwing when the file
 * is absent, unreadable or holds a class that cannot be loaded, and logging the failure.
 */
package app.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import base.util.log.Logger;

/**
 * Java serialization of files.
 */
public class SerializeUtils {
    /** The object stored in the file, or null when the file is missing or unreadable. */
    public static Object readObject(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            Logger.error("read " + file, e);
            return null;
        } finally {
            // Closed whether reading succeeded or not; a failure to close is dropped since the
            // result is already decided.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
