/*
 * Callback for a menu's changes between open and closed, and for the start of a drag.
 */
package cloud.cynoza.moremenu.slidingrootnav.callback;

public interface MenuStateListener {
    void onStateChanged(boolean menuOpen);

    void onDragStart();
}
