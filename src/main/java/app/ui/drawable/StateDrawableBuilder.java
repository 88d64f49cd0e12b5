/*
 * Assembles a StateListDrawable from up to five drawables, adding their states in a fixed order,
 * because a state list shows the first entry whose states match the view.
 */
package app.ui.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds a state list from one drawable per state; a null drawable leaves its state out.
 */
public class StateDrawableBuilder {

    public static StateListDrawable build(Drawable normal, Drawable pressed, Drawable selected, Drawable focused, Drawable disabled) {
        StateListDrawable res = new StateListDrawable();
        // Disabled goes first so a disabled view never shows pressed or selected art; a view that
        // is both pressed and selected shows pressed. The empty-state normal entry goes last,
        // since it matches every state and would hide any entry after it.
        if (disabled != null) {
            res.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        }
        if (pressed != null) {
            res.addState(new int[]{android.R.attr.state_pressed}, pressed);
        }
        if (selected != null) {
            res.addState(new int[]{android.R.attr.state_selected}, selected);
        }
        if (focused != null) {
            res.addState(new int[]{android.R.attr.state_focused}, focused);
        }
        if (normal != null) {
            res.addState(new int[]{}, normal);
        }
        return res;
    }
}
