package stubs.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import core.sdk.config.ServerConfig;
import core.sdk.server.ReceiptServer;
import stubs.vpn.LocalVpnServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the device's launcher, not a test of the app: it starts the local stand-ins a run
 * needs (the VPN servers of the app's server list and the receipt server), opens the app from its
 * launcher intent as Android does, writes a screenshot to target/home.png and prints the texts on
 * the screen. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeLauncher {

    @Test
    public void start() throws Exception {
        List<LocalVpnServer> servers = LocalVpnServer.startListed();
        ReceiptServer receipt = ReceiptServer.start(ServerConfig.DEFAULT_PORT);
        try {
            Context context = RuntimeEnvironment.getApplication();
            // The device's memory, which the home screen shows.
            ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
            memory.availMem = 1_500_000_000L;
            memory.totalMem = 4_000_000_000L;
            shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> home = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(home, launch).setup().get();
            // The home screen's waiting view stays for its first two seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

            View root = activity.getWindow().getDecorView();
            // Bitmap.createBitmap rejects a zero size, so a root that has not been laid out still
            // gives a 1x1 image.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/home.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Started " + home.getName() + "; screenshot: " + png.getAbsolutePath());
            printTexts(root);
        } finally {
            receipt.stop();
            for (LocalVpnServer server : servers) {
                server.close();
            }
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
