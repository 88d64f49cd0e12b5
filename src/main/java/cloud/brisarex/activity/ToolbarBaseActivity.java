/*
 * Wraps every subclass screen in a shared layout with a toolbar, built once by
 * ensureToolbarLayout; the setContentView overrides put subclass content into a container below
 * the toolbar, replacing whatever was there. Language handling spans the lifecycle:
 * attachBaseContext records the stored language and wraps the base context in it, and onResume has
 * LocaleHelper recreate the activity if the stored language no longer matches the recorded one.
 * The three right-side containers forward their clicks to overridable hooks that do nothing by
 * default.
 */
package cloud.brisarex.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.belnedex.gamebooster.R;

import app.settings.LocaleHelper;

/**
 * An AppCompatActivity whose content sits below a toolbar. The toolbar's title is the activity's
 * title; its right side holds three icon containers, hidden until a screen shows them, whose
 * clicks arrive at onClickRightContainer1/2/3. The up arrow goes back. The screen shows the stored
 * language, and is recreated in it when the language changed while it was open.
 */
public class ToolbarBaseActivity extends AppCompatActivity {

    private View rootView;
    private ViewGroup contentContainer;
    private View rightContainer1, rightContainer2, rightContainer3;
    private ImageView rightIV1, rightIV2, rightIV3;
    /**
     * The language in force when the context was attached, compared in onResume to detect a change
     * made while this screen was open or in the background.
     */
    private String language;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Read before the locale is applied, so the recorded value matches the locale the context
        // is wrapped in.
        language = LocaleHelper.getCurrentLanguage();
        super.attachBaseContext(LocaleHelper.applyLocale(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocaleHelper.recreateIfLanguageChanged(this, language);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the toolbar frame even for subclasses that never call setContentView.
        ensureToolbarLayout();
    }

    private void ensureToolbarLayout() {
        // rootView doubles as the built flag, so onCreate, both setContentView overloads and
        // setRootViewBackgroundColor build the frame only once, whichever runs first.
        if (rootView != null) {
            return;
        }
        // Calling super bypasses the overrides below, which call back into this method and would
        // otherwise loop.
        super.setContentView(R.layout.activity_toolbar_base);
        rootView = findViewById(R.id.toolbar_base_root);
        contentContainer = findViewById(R.id.toolbar_base_content);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran just before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rightContainer1 = findViewById(R.id.right_container_1);
        rightContainer2 = findViewById(R.id.right_container_2);
        rightContainer3 = findViewById(R.id.right_container_3);
        rightIV1 = findViewById(R.id.right_iv_1);
        rightIV2 = findViewById(R.id.right_iv_2);
        rightIV3 = findViewById(R.id.right_iv_3);
        rightContainer1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRightContainer1(v);
            }
        });
        rightContainer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRightContainer2(v);
            }
        });
        rightContainer3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRightContainer3(v);
            }
        });
    }

    /**
     * The layout goes into the area below the toolbar.
     */
    @Override
    public void setContentView(int layoutResID) {
        ensureToolbarLayout();
        // Clearing first makes a second call replace the content instead of stacking both layouts.
        contentContainer.removeAllViews();
        // With attachToRoot true the inflated view is added to the container and takes its layout
        // params from it.
        LayoutInflater.from(this).inflate(layoutResID, contentContainer, true);
    }

    @Override
    public void setContentView(View view) {
        ensureToolbarLayout();
        contentContainer.removeAllViews();
        contentContainer.addView(view);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home; it is handled like the back button
        // and reported as consumed.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setRootViewBackgroundColor(@ColorRes int colorRes) {
        ensureToolbarLayout();
        // Takes a color resource id, not a color value, and resolves it against this activity's
        // theme.
        rootView.setBackgroundColor(ContextCompat.getColor(this, colorRes));
    }

    /**
     * These getters return null until onCreate or a setContentView call has built the frame.
     */
    public View getRightContainer1() {
        return rightContainer1;
    }

    public View getRightContainer2() {
        return rightContainer2;
    }

    public View getRightContainer3() {
        return rightContainer3;
    }

    public ImageView getRightIV1() {
        return rightIV1;
    }

    public ImageView getRightIV2() {
        return rightIV2;
    }

    public ImageView getRightIV3() {
        return rightIV3;
    }

    /**
     * Receive the clicked container view; a subclass overrides the hook for each container it
     * shows.
     */
    protected void onClickRightContainer1(View view) {
    }

    protected void onClickRightContainer2(View view) {
    }

    protected void onClickRightContainer3(View view) {
    }
}
