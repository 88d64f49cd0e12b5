/*
 * A toolbar screen holding one WebView. The URL and the optional title come from the intent extras
 * under KEY_URL and KEY_TITLE. Back first walks the WebView's own history and only then closes the
 * screen.
 */
package cloud.brisarex.more.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cloud.brisarex.activity.ToolbarBaseActivity;

import com.belnedex.gamebooster.R;

/**
 * Loads the page in the key_url_bundle extra; key_title_bundle, when present, is the title.
 */
public class WebViewActivity extends ToolbarBaseActivity {

    public static final String KEY_URL = "key_url_bundle";
    public static final String KEY_TITLE = "key_title_bundle";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);
        webView = findViewById(R.id.wv_content);
        // Links open in this view rather than in another browser.
        webView.setWebViewClient(new WebViewClient());

        // A missing or empty title leaves the current title unchanged.
        String title = getIntent().getStringExtra(KEY_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        String url = getIntent().getStringExtra(KEY_URL);
        // With no URL the view stays blank, and nothing reports the missing extra.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Example: after following two links, the first two back presses step through the page
        // history and the third finishes the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
