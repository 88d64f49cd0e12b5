/*
 * Static helpers for the app selection screen. flyToTarget hides a card and slides a bitmap copy
 * of it, built by createDragImage and moved by createSlideAnimation. The copy is added to the
 * RecyclerView's parent and removed when the animation ends. Other helpers build backgrounds in
 * theme colours, some with two rounded corners. saveAndRestart stores the selected packages
 * through LocalAppInfoManager and marks setup as done. 300 ms later it restarts the VPN only if a
 * state exists, the state is not busy and it is connected.
 */
package cloud.cynoza.proxyapps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lib.common.util.ThreadUtils;
import app.common.settings.ThemePalette;
import lib.vpn.VpnStateUtils;
import app.settings.AppSettings;
import core.data.apps.LocalAppInfoManager;
import app.ui.drawable.StateDrawableBuilder;
import app.common.settings.ThemeColors;
import com.obsalor.tahiti.bean.CoreServiceState;

import core.service.client.ServiceStateProvider;
import core.service.client.state.CoreStates;

import java.util.LinkedHashSet;

public class ProxyAppsAnimations {

    /**
     * Snapshots cardLayout into a bitmap and adds it to parent as an ImageView at the card's
     * on-screen position, so the copy can move while the real card stays in place.
     */
    public static ImageView createDragImage(Context context, ViewGroup parent, RecyclerView recyclerView, View cardLayout) {
        // make sure it's state before getDrawingCache is called
        cardLayout.destroyDrawingCache();

        // The card gets the content background before the snapshot, so the bitmap shows that
        // colour. The card keeps this background afterwards.
        cardLayout.setBackgroundColor(context.getResources().getColor(ThemeColors.getContentBackgroundColor()));

        // get cache bitmap
        cardLayout.setDrawingCacheEnabled(true);
        ImageView dragImageView = new ImageView(context);
        Bitmap bitmap = Bitmap.createBitmap(cardLayout.getDrawingCache());
        dragImageView.setImageBitmap(bitmap);
        cardLayout.setDrawingCacheEnabled(false);

        // set layout parameter of drag view
        int[] locations = new int[2];
        cardLayout.getLocationOnScreen(locations);
        int[] translateLocations = new int[2];
        recyclerView.getLocationOnScreen(translateLocations);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        // The left margin is the card's screen x. The top margin is measured from the list's top:
        // a card at screen y 500 in a list at screen y 200 gets a top margin of 300.
        layoutParams.setMargins(locations[0], locations[1] - translateLocations[1], 0, 0);
        parent.addView(dragImageView, layoutParams);

        return dragImageView;
    }

    /**
     * Does nothing when there is no state yet or when isBusy returns true. Otherwise it
     * restarts only while connected.
     */
    private static void checkServiceState(Context context) {
        CoreServiceState state = ServiceStateProvider.get(context).getState().getValue();
        if (state == null) {
            return;
        }

        if (VpnStateUtils.isBusy(context, state.getState(), true)) {
            return;
        }

        if (CoreStates.isConnected(state.getState())) {
            VpnStateUtils.restart(context);
        }
    }

    public static void saveAndRestart(@NonNull LinkedHashSet<String> selectedPackages, final Context context) {
        // The selection goes to the manager in two calls, and setup is marked done before any
        // restart is considered.
        LocalAppInfoManager.getInstance(context).setSelectedPackages(selectedPackages);
        AppSettings.getInstance().setAddAppsHadSetup(true);
        LocalAppInfoManager.getInstance(context).updateSelectedApps(selectedPackages);

        // The state check runs 300 ms after saving and holds a reference to context until then.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // check the service state
                checkServiceState(context);
            }
        }, 300);
    }

    /**
     * A gray fill with no corners, used on its own and as two of the drawables in the layered
     * background.
     */
    private static Drawable createSolidDrawable(Context context) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(context.getResources().getColor(ThemePalette.getGrayColor()));

        return gradientDrawable;
    }

    /**
     * Moves from the view's own position to an absolute pixel offset over 360 ms. Fill-after keeps
     * the end position until the copy is removed.
     */
    private static TranslateAnimation createSlideAnimation(float startOffsetX, float startOffsetY) {
        TranslateAnimation moveAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, startOffsetX, Animation.RELATIVE_TO_SELF, 0f,
                Animation.ABSOLUTE, startOffsetY);
        moveAnim.setDuration(360);
        moveAnim.setFillAfter(true);

        return moveAnim;
    }

    public static void setBottomRoundedBackground(Context context, View view) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(context.getResources().getColor(ThemeColors.getContentBackgroundColor()));

        float r = 20.0f;
        // GradientDrawable reads the radii as x/y pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the two bottom corners get radius 20.
        gradientDrawable.setCornerRadii(new float[] { 0.0f, 0.0f, 0.0f, 0.0f, r, r, r, r });

        view.setBackground(gradientDrawable);
    }

    public static void setTopRoundedBackground(Context context, View view) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(context.getResources().getColor(ThemeColors.getContentBackgroundColor()));

        float r = 20.0f;
        // The same order rounds only the two top corners.
        gradientDrawable.setCornerRadii(new float[] { r, r, r, r, 0.0f, 0.0f, 0.0f, 0.0f });

        view.setBackground(gradientDrawable);
    }

    public static void setSolidBackground(Context context, View view) {
        view.setBackground(createSolidDrawable(context));
    }

    /**
     * The content-colour drawable is passed first and the gray one in the next two slots.
     * StateDrawableBuilder decides which states these slots map to.
     */
    public static void setLayeredBackground(Context context, View view) {
        Drawable solidDrawable = createSolidDrawable(context);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(context.getResources().getColor(ThemeColors.getContentBackgroundColor()));

        view.setBackground(StateDrawableBuilder.build(gradientDrawable, solidDrawable, solidDrawable, null, null));
    }

    /**
     * Hides the card and slides its snapshot to (selectBgLeft, selectBgTop), which are given in
     * the same coordinates as the card's getLeft and getTop. A null view does nothing.
     */
    public static void flyToTarget(Context context, RecyclerView recyclerView, View view, float selectBgLeft, float selectBgTop) {
        final View cardLayout = view;
        if (cardLayout == null) {
            return;
        }

        final ViewGroup parent = (ViewGroup) recyclerView.getParent();
        final ImageView dragImage = createDragImage(context, parent, recyclerView, cardLayout);
        // Each offset is the distance from the card's edge to the target. For example, target left
        // 40 with card left 240 gives -200, so the copy slides 200 px to the left.
        Animation moveAnim = createSlideAnimation(selectBgLeft - cardLayout.getLeft(), selectBgTop - cardLayout.getTop());
        // The card is hidden only after the snapshot is taken, so only the copy is seen moving.
        cardLayout.setVisibility(View.INVISIBLE);
        dragImage.startAnimation(moveAnim);

        moveAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removes the copy, then shows the card again only if it is still INVISIBLE, so a
                // visibility set elsewhere during the animation is kept.
                parent.removeView(dragImage);

                if (cardLayout.getVisibility() == View.INVISIBLE) {
                    cardLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
