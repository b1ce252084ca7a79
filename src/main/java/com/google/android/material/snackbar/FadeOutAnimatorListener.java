/*
 * Animator listener attached to a snackbar bar's hide animation. It starts alpha fades on the
 * child content views as soon as the bar begins animating. Once the bar's own animation ends, it
 * forwards the stored dismiss reason to the bar unchanged. The content layout must sit at index 0
 * of the bar's view, exactly as the fade-in listener expects.
 */
package com.google.android.material.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

/**
 * Mirror of FadeInAnimatorListener. Fades the message and action views out as the bar animates,
 * then passes dismissReason to onViewHidden on the bar when the animation ends.
 */
public class FadeOutAnimatorListener extends AnimatorListenerAdapter {
    public final BaseTransientBottomBar bottomBar;
    public final int dismissReason;

    public FadeOutAnimatorListener(BaseTransientBottomBar bottomBar, int dismissReason) {
        this.bottomBar = bottomBar;
        this.dismissReason = dismissReason;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // The cast throws ClassCastException if the first child is not a SnackbarContentLayout.
        SnackbarContentLayout contentLayout = (SnackbarContentLayout) bottomBar.view.getChildAt(0);
        // Alpha is reset to fully opaque so the fade-out always spans the full range, even if an
        // earlier fade left it partway.
        contentLayout.getMessageView().setAlpha(1.0F);
        ViewPropertyAnimator fadeAnimator = contentLayout.getMessageView().animate().alpha(0.0F);
        long duration = 180;
        ViewPropertyAnimator timedAnimator = fadeAnimator.setDuration(duration);
        // Unlike the fade-in's 70 ms delay, the fade-out starts at once and ends 180 ms after the
        // bar starts hiding.
        long startDelay = 0;
        timedAnimator.setStartDelay(startDelay).start();
        // The action view is faded only when visible, so a hidden action view keeps its alpha.
        if (contentLayout.getActionView().getVisibility() == View.VISIBLE) {
            contentLayout.getActionView().setAlpha(1.0F);
            contentLayout.getActionView().animate().alpha(0.0F).setDuration(duration).setStartDelay(startDelay).start();
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        bottomBar.onViewHidden(dismissReason);
    }
}
