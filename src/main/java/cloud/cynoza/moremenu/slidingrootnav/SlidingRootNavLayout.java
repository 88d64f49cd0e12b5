/*
 * Slides a root view sideways over the menu behind it and reports the motion to listeners.
 * openMenu and closeMenu both lead to changeMenuVisibility, which either jumps straight to the
 * target progress or runs a ValueAnimator from the current progress. Every step goes through
 * applyProgress, which moves and transforms the root view and notifies the progress listeners.
 * settle runs only once the motion stops, and it notifies state listeners only when the hidden
 * state actually flips. Until the root view, transformation and distance are set, steps still
 * notify listeners but move nothing.
 */
package cloud.cynoza.moremenu.slidingrootnav;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import cloud.cynoza.moremenu.slidingrootnav.callback.MenuStateListener;
import cloud.cynoza.moremenu.slidingrootnav.callback.ProgressListener;
import cloud.cynoza.moremenu.slidingrootnav.transform.ViewTransformation;

/**
 * Holds the menu behind a root view. Opening the menu slides the root view aside by
 * maxDragDistance and applies the root transformation by progress (0 hidden, 1 open); listeners
 * get each progress step and, once the menu settles, whether it is open.
 */
public class SlidingRootNavLayout extends FrameLayout {
    /**
     * Length of each open or close animation, in milliseconds.
     */
    private static final long ANIMATION_DURATION = 250L;

    private View rootView;
    private ViewTransformation rootTransformation;
    private int maxDragDistance;
    /**
     * Current position from 0 (hidden) to 1 (open); a new animation starts from here, so a
     * reversal mid-slide continues from where the view is.
     */
    private float dragProgress;
    /**
     * Last settled state; it starts hidden to match the initial progress of 0.
     */
    private boolean menuHidden = true;
    private boolean menuLocked;
    private ValueAnimator animator;

    private final List<ProgressListener> progressListeners = new ArrayList<>();
    private final List<MenuStateListener> menuStateListeners = new ArrayList<>();

    public SlidingRootNavLayout(Context context) {
        super(context);
    }

    public SlidingRootNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void setRootTransformation(ViewTransformation rootTransformation) {
        this.rootTransformation = rootTransformation;
    }

    public void setMaxDragDistance(int maxDragDistance) {
        this.maxDragDistance = maxDragDistance;
    }

    public void addProgressListener(ProgressListener listener) {
        progressListeners.add(listener);
    }

    public void addMenuStateListener(MenuStateListener listener) {
        menuStateListeners.add(listener);
    }

    public boolean isMenuHidden() {
        return menuHidden;
    }

    public boolean isMenuLocked() {
        return menuLocked;
    }

    public void setMenuLocked(boolean locked) {
        menuLocked = locked;
    }

    public void openMenu() {
        openMenu(true);
    }

    public void openMenu(boolean animated) {
        changeMenuVisibility(animated, 1f);
    }

    public void closeMenu() {
        closeMenu(true);
    }

    public void closeMenu(boolean animated) {
        changeMenuVisibility(animated, 0f);
    }

    private void changeMenuVisibility(boolean animated, float target) {
        // A running animation is cancelled first so two animators never drive the root view at
        // once; its own cancel flag keeps it from settling.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // With no animation asked for, or already at the target, there is nothing to animate, so
        // the progress is applied and settled at once.
        if (!animated || dragProgress == target) {
            applyProgress(target);
            settle();
            return;
        }
        animator = ValueAnimator.ofFloat(dragProgress, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Needed because ValueAnimator still calls onAnimationEnd after onAnimationCancel.
            // Without it, a close interrupted at 0.4 by an open would settle at 0.4 and report the
            // menu open before the new animation finished.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    settle();
                }
            }
        });
        animator.start();
    }

    private void applyProgress(float progress) {
        dragProgress = progress;
        if (rootView != null) {
            // Translation grows linearly: with maxDragDistance 600, progress 0.5 moves the root
            // view 300 pixels.
            rootView.setTranslationX(maxDragDistance * progress);
            if (rootTransformation != null) {
                rootTransformation.transformView(progress, rootView);
            }
        }
        for (ProgressListener listener : progressListeners) {
            listener.onProgress(progress);
        }
    }

    private void settle() {
        // Only exactly 0 counts as hidden; any other settled progress counts as open.
        boolean hidden = dragProgress == 0f;
        // Opening an already open menu, or closing a closed one, notifies nobody.
        if (hidden == menuHidden) {
            return;
        }
        menuHidden = hidden;
        for (MenuStateListener listener : menuStateListeners) {
            // Listeners receive true when the menu has become open.
            listener.onStateChanged(!hidden);
        }
    }
}
