package cloud.brisarex.more.rating;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.settings.AppSettings;
import cloud.brisarex.app.BaseDialog;
import lib.common.util.ActivityLauncher;

import com.belnedex.gamebooster.R;

/**
 * Asks the user to rate the app. "Rate now" counts a rating and opens the app's store page;
 * "Later" counts a close. The counts are AppSettings' rating counters, which decide whether the
 * home screen asks again.
 */
public class RatingDialog extends BaseDialog {

    public RatingDialog(AppCompatActivity activity) {
        super(activity, R.style.RatingDialog);
    }

    /**
     * Counts one successful connection; the home screen asks for a rating only after a few.
     */
    public static void onConnected(Context context) {
        AppSettings settings = AppSettings.getInstance();
        settings.setVpnConnectSuccessTime(settings.getVpnConnectSuccessTime() + 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rating);
        ((TextView) findViewById(R.id.rating_title_tv)).setText(
                getContext().getString(R.string.rating_title, getContext().getString(R.string.app_name)));
        findViewById(R.id.rating_rate_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.getInstance().incrementRatingCount();
                dismiss();
                ActivityLauncher.tryStart(getActivity(), new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getContext().getPackageName())));
            }
        });
        findViewById(R.id.rating_later_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.getInstance().incrementRatingCloseCount();
                dismiss();
            }
        });
    }
}
