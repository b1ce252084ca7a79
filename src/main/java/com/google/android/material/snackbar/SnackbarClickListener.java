/*
 * Wraps a snackbar action's click listener so that every click runs the caller's listener, then
 * dismisses the snackbar as an action event.
 */
package com.google.android.material.snackbar;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class SnackbarClickListener implements View.OnClickListener {
    public final Snackbar snackbar;
    public final View.OnClickListener listener;

    public SnackbarClickListener(Snackbar snackbar, View.OnClickListener listener) {
        this.snackbar = snackbar;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The caller's listener runs first; if it throws, the dismiss below is skipped.
        listener.onClick(view);
        snackbar.dispatchDismiss(Snackbar.Callback.DISMISS_EVENT_ACTION);
    }
}
