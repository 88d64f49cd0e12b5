/*
 * Displays the share text from SettingsHolder, and the button calls Navigator.shareApp. The shown
 * text is read once in onCreate and not refreshed.
 */
package cloud.brisarex.more.share;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cloud.brisarex.activity.ToolbarBaseActivity;

import com.belnedex.gamebooster.R;

import app.common.navigation.Navigator;
import app.core.util.SettingsHolder;

/**
 * Shows the app's share text; the button hands it to the system share chooser.
 */
public class ShareActivity extends ToolbarBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity);
        setTitle(R.string.share_title);
        TextView contentView = findViewById(R.id.tv_share_content);
        contentView.setText(SettingsHolder.getInstance().getShareContent());
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the activity is passed; the shown text is not handed on, so the share
                // content is whatever Navigator.shareApp builds.
                Navigator.shareApp(ShareActivity.this);
            }
        });
    }
}
