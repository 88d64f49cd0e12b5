/*
 * A full-screen menu built on SlidingRootNavLayout. onCreate sets how the root panel scales and
 * rises as the menu opens, fills the list with one TextView per MoreMenuItemType, and opens the
 * menu after layout. Any change to closed finishes the activity, so back and taps on the root
 * panel both end the screen through closeMenu. The language read in attachBaseContext is compared
 * in onResume, so a change made elsewhere, such as in the language selector opened from here,
 * recreates the screen.
 */
package cloud.cynoza.moremenu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belnedex.gamebooster.R;

import java.util.ArrayList;
import java.util.List;

import app.common.navigation.Navigator;
import app.settings.LocaleHelper;
import cloud.cynoza.moremenu.slidingrootnav.SlidingRootNavLayout;
import cloud.cynoza.moremenu.slidingrootnav.callback.MenuStateListener;
import cloud.cynoza.moremenu.slidingrootnav.transform.CompositeTransformation;
import cloud.cynoza.moremenu.slidingrootnav.transform.ElevationTransformation;
import cloud.cynoza.moremenu.slidingrootnav.transform.ScaleTransformation;
import cloud.cynoza.moremenu.slidingrootnav.transform.ViewTransformation;
import lib.feature.menu.MoreMenuEvents;
import lib.common.util.ActivityLauncher;

/**
 * The more menu: it slides open beside a shrunken root panel and lists one item per
 * MoreMenuItemType. The Navigator actions run here; VIP and VIP_RESUME go to the home screen
 * through MoreMenuEvents. Closing the menu (back, or a tap on the root panel) ends the screen.
 * Like the toolbar screens, it shows the stored language and is recreated when it changed.
 */
public class MoreMenuActivity extends AppCompatActivity {

    private SlidingRootNavLayout menuLayout;
    private String language;

    public static void start(Context context) {
        ActivityLauncher.startFromContext(context, new Intent(context, MoreMenuActivity.class));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Read before the locale is applied; onResume compares the current language against this
        // value.
        language = LocaleHelper.getCurrentLanguage();
        // Wraps the base context with the stored locale, so resources resolve in that language.
        super.attachBaseContext(LocaleHelper.applyLocale(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: the user opens the language selector from this menu and picks another code; on
        // return, language differs from the stored one and the screen is recreated.
        LocaleHelper.recreateIfLanguageChanged(this, language);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_menu_activity);
        menuLayout = findViewById(R.id.more_menu_layout);
        View rootPanel = findViewById(R.id.more_menu_root);

        List<ViewTransformation> transformations = new ArrayList<>();
        // The root panel gets a scale with factor 0.7 plus an elevation from the root elevation
        // dimension; CompositeTransformation applies both together.
        transformations.add(new ScaleTransformation(0.7f));
        transformations.add(new ElevationTransformation(getResources().getDimension(R.dimen.more_menu_root_elevation)));
        menuLayout.setRootView(rootPanel);
        menuLayout.setRootTransformation(new CompositeTransformation(transformations));
        // The drag distance is a pixel size from a dimension resource, so it follows screen
        // density.
        menuLayout.setMaxDragDistance(getResources().getDimensionPixelSize(R.dimen.more_menu_drag_distance));
        // Finishing whenever the menu reports closed makes every close path end the screen.
        menuLayout.addMenuStateListener(new MenuStateListener() {
            @Override
            public void onStateChanged(boolean menuOpen) {
                if (!menuOpen) {
                    finish();
                }
            }

            @Override
            public void onDragStart() {
            }
        });
        // A tap on the shrunken root panel closes the menu, and the state listener then finishes
        // the activity.
        rootPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLayout.closeMenu();
            }
        });

        ViewGroup list = findViewById(R.id.more_menu_list);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Items appear in the enum's declaration order; each constant adds one row with its title.
        for (final MoreMenuItemType type : MoreMenuItemType.values()) {
            // Inflated against the list for its layout params but not attached until addView.
            TextView item = (TextView) inflater.inflate(R.layout.more_menu_item, list, false);
            item.setText(type.getTitleRes());
            // The tag keeps the type on the view; the click listener uses the captured type
            // instead.
            item.setTag(type);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(type);
                }
            });
            list.addView(item);
        }
        // Posted so that the menu opens only after the layout has been measured and laid out.
        menuLayout.post(new Runnable() {
            @Override
            public void run() {
                menuLayout.openMenu();
            }
        });
    }

    private void onItemClick(MoreMenuItemType type) {
        // The Navigator actions leave the menu open, so returning from them shows the menu again;
        // the default covers the remaining types, such as VIP and VIP_RESUME.
        switch (type) {
            case FAQ:
                Navigator.openFaq(this);
                break;
            case EMAIL:
                Navigator.sendEmailDefault(this);
                break;
            case LANGUAGE:
                Navigator.openLanguageSelector(this);
                break;
            case HOME_PAGE:
                Navigator.openHomePage(this);
                break;
            case RATE:
                Navigator.showRatingDialog(this);
                break;
            case SHARE:
                Navigator.openShare(this);
                break;
            default:
                // Posted for the home screen to handle; closing the menu afterwards finishes this
                // activity.
                MoreMenuEvents.post(type);
                menuLayout.closeMenu();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the menu is not hidden, back closes it and the close then finishes the screen;
        // default back runs only when the menu is already hidden.
        if (!menuLayout.isMenuHidden()) {
            menuLayout.closeMenu();
        } else {
            super.onBackPressed();
        }
    }
}
