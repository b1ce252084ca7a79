/*
 * Animator listener attached to a snackbar bar's show animation. When the bar starts animating, it
 * reads the SnackbarContentLayout from the bar view's first child and starts separate alpha fades
 * on the message view and, if visible, the action view. When the bar's own animation ends, it
 * reports the bar as shown.
 */
package com.google.android.material.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

/**
 * When the bar's animation starts, fades the message and action views in. When it ends, calls
 * onViewShown() on the bar.
 */
public class FadeInAnimatorListener extends AnimatorListenerAdapter {
    public final BaseTransientBottomBar bottomBar;

    public FadeInAnimatorListener(BaseTransientBottomBar bottomBar) {
        this.bottomBar = bottomBar;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // The cast throws ClassCastException if child 0 is some other view type.
        SnackbarContentLayout contentLayout = (SnackbarContentLayout) bottomBar.view.getChildAt(0);
        // Alpha is forced to 0 first so the fade always starts from fully transparent, even if the
        // view was left visible.
        contentLayout.getMessageView().setAlpha(0.0F);
        ViewPropertyAnimator fadeAnimator = contentLayout.getMessageView().animate().alpha(1.0F);
        long duration = 180;
        ViewPropertyAnimator timedAnimator = fadeAnimator.setDuration(duration);
        // The child fades begin 70 ms into the bar's animation and finish at 250 ms. Whether that
        // comes before onAnimationEnd depends on the bar animator's duration.
        long startDelay = 70;
        timedAnimator.setStartDelay(startDelay).start();
        // A hidden or gone action view is left untouched, so it never flashes in.
        if (contentLayout.getActionView().getVisibility() == View.VISIBLE) {
            contentLayout.getActionView().setAlpha(0.0F);
            contentLayout.getActionView().animate().alpha(1.0F).setDuration(duration).setStartDelay(startDelay).start();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        bottomBar.onViewShown();
    }
}
