package cloud.cynoza.moremenu.slidingrootnav.util;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import cloud.cynoza.moremenu.slidingrootnav.callback.MenuStateListener;
import cloud.cynoza.moremenu.slidingrootnav.callback.ProgressListener;

/**
 * Translates menu callbacks into calls on a DrawerLayout.DrawerListener, always passing the same menuView.
 */
public class DrawerStateAdapter implements ProgressListener, MenuStateListener {
  private DrawerLayout.DrawerListener drawerListener;
  private View menuView;

  public DrawerStateAdapter(DrawerLayout.DrawerListener drawerListener, View menuView) {
    this.drawerListener = drawerListener;
    this.menuView = menuView;
  }

  @Override
  public void onStateChanged(boolean menuOpen) {
    if (menuOpen) {
      // True goes to onDrawerOpened and false goes to onDrawerClosed. In both cases the state
      // change is reported before the idle state below.
      drawerListener.onDrawerOpened(menuView);
    } else {
      drawerListener.onDrawerClosed(menuView);
    }
    // Sent after every open or close, so listeners see idle once the menu settles.
    drawerListener.onDrawerStateChanged(DrawerLayout.STATE_IDLE);
  }

  @Override
  public void onDragStart() {
    drawerListener.onDrawerStateChanged(DrawerLayout.STATE_DRAGGING);
  }

  @Override
  public void onProgress(float progress) {
    drawerListener.onDrawerSlide(menuView, progress);
  }
}
