/*
 * Checks that the RAM booster screen reports memory use before and after it frees background
 * packages. setMemory feeds figures to the shadow ActivityManager, and one package is installed
 * into the shadow PackageManager. The figures are swapped between create() and the later
 * start/resume, so the two text views read different snapshots.
 */
package com.belnedex.home.clean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.belnedex.gamebooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RamBoosterActivityTest {

    /**
     * Replaces the memory snapshot the shadow ActivityManager returns. Used memory is total minus
     * avail, so 1e9 free of 4e9 reads as 3.00 GB used of 4.00 GB (75%).
     */
    private static void setMemory(long avail, long total) {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = avail;
        info.totalMem = total;
        shadowOf(am).setMemoryInfo(info);
    }

    @Test
    public void showsMemoryBeforeAndAfterFreeingThePrefixedPackages() {
        PackageInfo chromium = new PackageInfo();
        chromium.packageName = "org.chromium.webview_shell";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(chromium);
        setMemory(1_000_000_000L, 4_000_000_000L);

        ActivityController<RamBoosterActivity> controller = Robolectric.buildActivity(RamBoosterActivity.class).create();
        RamBoosterActivity activity = controller.get();
        TextView before = activity.findViewById(R.id.tv_ram_before);
        TextView after = activity.findViewById(R.id.tv_ram_after);
        assertEquals("Before: 3.00 GB used of 4.00 GB (75%)", before.getText().toString());
        assertEquals("Boosting…", after.getText().toString());

        // The figures change only after create(), so the before text is taken at create and the
        // after text at a later lifecycle step. With 2e9 free of 4e9, the after text reads 2.00 GB
        // used (50%).
        setMemory(2_000_000_000L, 4_000_000_000L);
        controller.start().resume().visible();

        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // CacheConfig's prefix is org.chromium; the app's own package is left alone.
        assertEquals("org.chromium.webview_shell", shadowOf(am).getBackgroundPackage());
        assertEquals("After: 2.00 GB used of 4.00 GB (50%)", after.getText().toString());
    }
}
