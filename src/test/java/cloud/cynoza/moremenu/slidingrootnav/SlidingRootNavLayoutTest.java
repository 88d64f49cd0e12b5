/*
 * Wires a SlidingRootNavLayout to a plain root view and a ScaleTransformation, and connects a
 * DrawerLayout listener to it through DrawerStateAdapter. It then reads the layout's state back
 * through ActionBarToggleAdapter, in the form a DrawerLayout-based toggle expects. The menu is
 * opened and closed without animation. The test checks the root's scale and translation, the lock
 * modes the toggle reports and the sequence of drawer callbacks.
 */
package cloud.cynoza.moremenu.slidingrootnav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cloud.cynoza.moremenu.slidingrootnav.transform.ScaleTransformation;
import cloud.cynoza.moremenu.slidingrootnav.util.ActionBarToggleAdapter;
import cloud.cynoza.moremenu.slidingrootnav.util.DrawerStateAdapter;

@RunWith(RobolectricTestRunner.class)
public class SlidingRootNavLayoutTest {

    @Test
    public void drawerToggleOpensAndClosesTheMenuAndReportsIt() {
        SlidingRootNavLayout layout = new SlidingRootNavLayout(RuntimeEnvironment.getApplication());
        View root = new View(RuntimeEnvironment.getApplication());
        View menu = new View(RuntimeEnvironment.getApplication());
        layout.setRootView(root);
        layout.setRootTransformation(new ScaleTransformation(0.8f));
        layout.setMaxDragDistance(200);
        final List<String> events = new ArrayList<>();
        DrawerStateAdapter stateAdapter = new DrawerStateAdapter(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                events.add("opened");
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                events.add("closed");
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                events.add("state" + newState);
            }
        }, menu);
        // The same adapter is registered for menu state and for progress. The expected event list
        // shows that each open and each close still reaches the drawer listener once, each
        // followed by the idle state 0.
        layout.addMenuStateListener(stateAdapter);
        layout.addProgressListener(stateAdapter);
        ActionBarToggleAdapter toggle = new ActionBarToggleAdapter(RuntimeEnvironment.getApplication());
        toggle.setAdaptee(layout);

        assertFalse(toggle.isDrawerVisible(Gravity.START));
        toggle.openDrawer(Gravity.START);
        // Without animation the root jumps straight to full progress: scale 0.8, and a translation
        // equal to the maximum drag distance of 200.
        layout.openMenu(false);
        assertTrue(toggle.isDrawerVisible(Gravity.START));
        assertEquals(0.8f, root.getScaleX(), 0.001f);
        assertEquals(200f, root.getTranslationX(), 0.001f);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, toggle.getDrawerLockMode(Gravity.START));
        // The reported lock mode follows the menu's current state: LOCKED_OPEN while open, and
        // LOCKED_CLOSED after the close below while the lock stays on.
        layout.setMenuLocked(true);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_OPEN, toggle.getDrawerLockMode(Gravity.START));

        layout.closeMenu(false);
        assertFalse(toggle.isDrawerVisible(Gravity.START));
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, toggle.getDrawerLockMode(Gravity.START));
        // Closing puts the root back at scale 1, its value at zero progress.
        assertEquals(1f, root.getScaleX(), 0.001f);
        // Opening once and closing once: each reported, then idle.
        assertEquals("[opened, state0, closed, state0]", events.toString());
    }
}
