package cloud.cynoza.moremenu.slidingrootnav.util;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import cloud.cynoza.moremenu.slidingrootnav.callback.MenuStateListener;
import cloud.cynoza.moremenu.slidingrootnav.callback.ProgressListener;

/**
 * Translates menu callbacks into calls on a DrawerLayout.d_2, always passing the same menuView.
 */
public class DrawerStateAdapter implements ProgressListener, MenuStateListener {
  private DrawerLayout.d_2 drawerListener;
  private View menuView;

  public DrawerStateAdapter(DrawerLayout.d_2 drawerListener, View menuView) {
    this.drawerListener = drawerListener;
    this.menuView = menuView;
  }

  @Override
  public void onStateChanged(boolean menuOpen) {
    if (menuOpen) {
      // True goes to a and false goes to b. In both cases the state change is reported before the
      // idle state below.
      drawerListener.a(menuView);
    } else {
      drawerListener.b(menuView);
    }
    // Sent after every open or close, so listeners see idle once the menu settles.
    drawerListener.c(DrawerLayout.STATE_IDLE);
  }

  @Override
  public void onDragStart() {
    drawerListener.c(DrawerLayout.STATE_DRAGGING);
  }

  @Override
  public void onProgress(float progress) {
    drawerListener.d(menuView, progress);
  }
}
