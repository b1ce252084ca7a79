/*
 * Image target that also exposes its view and a drawable to transitions.
 */
package app.coil.transition;

import android.graphics.drawable.Drawable;
import android.view.View;

import coil.target.Target;

public interface TransitionTarget extends Target {
    View getView();

    Drawable getDrawable();
}
