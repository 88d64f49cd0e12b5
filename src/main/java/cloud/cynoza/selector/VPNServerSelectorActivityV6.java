package cloud.cynoza.selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The server selector screen, opened with an action (":action_show_b_s", ":action_refresh_s" or
 * none). Only its launchers are here so far; the list is not set up yet.
 */
public class VPNServerSelectorActivityV6 extends AppCompatActivity {
    public static final String EXTRA_ACTION = "key_selector_action";
    public static final String ACTION_SHOW_B_S = ":action_show_b_s";
    public static final String ACTION_REFRESH_S = ":action_refresh_s";

    public static void launchWithAction(Activity activity, String action) {
        Intent intent = new Intent(activity, VPNServerSelectorActivityV6.class);
        intent.putExtra(EXTRA_ACTION, action);
        activity.startActivity(intent);
    }

    public static void launchFromContext(Context context, String action) {
        Intent intent = new Intent(context, VPNServerSelectorActivityV6.class);
        intent.putExtra(EXTRA_ACTION, action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
