/*
 * Moves an ExpandableLayout to the current point of a running animation, frame by frame.
 */
package app.ui.expand;

import android.animation.ValueAnimator;

import net.cachapa.expandablelayout.ExpandableLayout;

public class ExpandableLayoutUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final ExpandableLayout expandableLayout;

    public ExpandableLayoutUpdater(ExpandableLayout expandableLayout) {
        this.expandableLayout = expandableLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, or this cast throws a ClassCastException.
        expandableLayout.setExpansion((Float) animation.getAnimatedValue());
    }
}
