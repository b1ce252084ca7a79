package app.coil.transition;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.ui.view.b_2;

/**
 * A transition can read the target's current view and drawable.
 */
public interface TransitionTarget extends b_2 {
    View getView();

    Drawable getDrawable();
}
