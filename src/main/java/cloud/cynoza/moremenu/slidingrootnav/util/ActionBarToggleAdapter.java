/*
 * Acts as a DrawerLayout so that a drawer toggle can drive a SlidingRootNavLayout. The visibility,
 * open, close and lock-mode queries are forwarded to the menu layout, and their edge gravity
 * argument is ignored. setAdaptee must be called before any of these overrides runs, because
 * menuLayout starts out null.
 */
package cloud.cynoza.moremenu.slidingrootnav.util;

import android.content.Context;

import androidx.drawerlayout.widget.DrawerLayout;

import cloud.cynoza.moremenu.slidingrootnav.SlidingRootNavLayout;

public class ActionBarToggleAdapter extends DrawerLayout {
    private SlidingRootNavLayout menuLayout;

    public ActionBarToggleAdapter(Context context) {
        super(context);
    }

    @Override
    public boolean isDrawerVisible(int edgeGravity) {
        return !menuLayout.isMenuHidden();
    }

    @Override
    public void openDrawer(int edgeGravity) {
        menuLayout.openMenu();
    }

    @Override
    public void closeDrawer(int edgeGravity) {
        menuLayout.closeMenu();
    }

    @Override
    public int getDrawerLockMode(int edgeGravity) {
        // A locked, hidden menu reports LOCKED_CLOSED and a locked, shown menu reports
        // LOCKED_OPEN. Any unlocked menu reports UNLOCKED.
        if (menuLayout.isMenuLocked() && menuLayout.isMenuHidden()) {
            return LOCK_MODE_LOCKED_CLOSED;
        } else if (menuLayout.isMenuLocked() && !menuLayout.isMenuHidden()) {
            return LOCK_MODE_LOCKED_OPEN;
        } else {
            return LOCK_MODE_UNLOCKED;
        }
    }

    public void setAdaptee(SlidingRootNavLayout menuLayout) {
        this.menuLayout = menuLayout;
    }
}
