/*
 * Holds one static listener: setting a new one replaces the old, and items posted while none is
 * set are dropped.
 */
package lib.feature.menu;

import cloud.cynoza.moremenu.MoreMenuItemType;

/**
 * Hands the more menu's items that the home screen handles itself (VIP, VIP_RESUME) to the one
 * listener the home screen sets.
 */
public class MoreMenuEvents {

    public interface Listener {
        void onItemSelected(MoreMenuItemType type);
    }

    private static Listener listener;

    public static void setListener(Listener listener) {
        MoreMenuEvents.listener = listener;
    }

    public static void post(MoreMenuItemType type) {
        // The field is read once into a local, so a listener cleared between the check and the
        // call is never called as null.
        Listener current = listener;
        if (current != null) {
            current.onItemSelected(type);
        }
    }
}
