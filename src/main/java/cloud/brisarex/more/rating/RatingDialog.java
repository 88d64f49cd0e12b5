/*
 * Shows a two-button rating prompt built from dialog_rating, with the app name put into the
 * rating_title string. "Rate now" increments AppSettings' rating count, dismisses and opens the
 * store listing. "Later" increments the close count and dismisses. onConnected does nothing.
 */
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
        // Themed with the RatingDialog style, the same style LoadingDialog uses.
        super(activity, R.style.RatingDialog);
    }

    /**
     * The home screen calls this on each connected state it sees. The VPN core already counts each
     * successful connection (BaseService), so counting here too counted every connection twice;
     * nothing is counted here.
     */
    public static void onConnected(Context context) {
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
                // The count is raised before the store is opened, so it is recorded whether or not
                // the store page can be shown.
                AppSettings.getInstance().incrementRatingCount();
                // Dismissed before launching, so the dialog is not left over the screen when the
                // user returns.
                dismiss();
                // A market: URI with the package's own id targets its store listing, and it is
                // started from the host activity rather than the dialog's context.
                ActivityLauncher.tryStart(getActivity(), new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getContext().getPackageName())));
            }
        });
        findViewById(R.id.rating_later_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the close count changes here; the rating count stays as it was.
                AppSettings.getInstance().incrementRatingCloseCount();
                dismiss();
            }
        });
    }
}
