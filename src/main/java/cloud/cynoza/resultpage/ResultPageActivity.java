/*
 * Reads the boost results from the launching Intent and writes them into four text views. It
 * formats the connected time and resolves the game's label and icon from its package name. Missing
 * or empty string extras show as "-".
 */
package cloud.cynoza.resultpage;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cloud.brisarex.activity.ToolbarBaseActivity;

import com.belnedex.gamebooster.R;

/**
 * Shows what the home screen passes when a boost ends: the connected time, the boosted game,
 * the last packet loss and latency.
 */
public class ResultPageActivity extends ToolbarBaseActivity {

    /**
     * Intent extra keys: the connected time is a long, the others are strings, and the APK extra
     * holds a package name.
     */
    public static final String PARAM_CONNECTED_MILLI_SECONDS = "param_connected_milli_seconds";
    public static final String PARAM_APK = "param_apk";
    public static final String PARAM_PACKET_LOSS = "param_packet_loss";
    public static final String PARAM_LATENCY = "param_latency";

    private static final String NO_VALUE = "-";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_page_activity);
        setTitle(R.string.result_page_title);

        // Without the extra the time is 0, which shows as 00:00.
        long connectedMillis = getIntent().getLongExtra(PARAM_CONNECTED_MILLI_SECONDS, 0L);
        // Milliseconds are cut to whole seconds: 3725000 becomes 3725, formatted as 1:02:05.
        String time = DateUtils.formatElapsedTime(connectedMillis / 1000L);
        ((TextView) findViewById(R.id.tv_result_time)).setText(getString(R.string.result_connected_time, time));
        ((TextView) findViewById(R.id.tv_result_loss)).setText(
                getString(R.string.result_packet_loss, orNoValue(getIntent().getStringExtra(PARAM_PACKET_LOSS))));
        ((TextView) findViewById(R.id.tv_result_latency)).setText(
                getString(R.string.result_latency, orNoValue(getIntent().getStringExtra(PARAM_LATENCY))));
        showGame(getIntent().getStringExtra(PARAM_APK));
    }

    private void showGame(String packageName) {
        TextView gameView = findViewById(R.id.tv_result_game);
        ImageView iconView = findViewById(R.id.iv_result_game);
        // Starts as "-" so an absent package name shows that, and the icon view is then left as
        // the layout set it.
        String name = orNoValue(packageName);
        if (!TextUtils.isEmpty(packageName)) {
            // A game that is no longer installed shows by its package name, without an icon.
            try {
                PackageManager pm = getPackageManager();
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                name = pm.getApplicationLabel(info).toString();
                iconView.setImageDrawable(pm.getApplicationIcon(info));
            } catch (PackageManager.NameNotFoundException e) {
                name = packageName;
            }
        }
        gameView.setText(getString(R.string.result_game, name));
    }

    /**
     * Turns null or empty into the "-" placeholder used for every missing value.
     */
    private static String orNoValue(String value) {
        return TextUtils.isEmpty(value) ? NO_VALUE : value;
    }
}
