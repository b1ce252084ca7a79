package com.selrimex.toolapp.ui.fragments.alerts;

import android.view.View;

import app.view.ViewExpandUtils;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

/**
 * One listener class serves several click sites, chosen by mode. Every mode launches the same undo
 * of the last delete in the view model's scope, so it does not depend on the view staying alive.
 */
public final class UndoDeleteClickListener implements View.OnClickListener {
    public final AlertsFragment fragment;
    public final int mode;

    public UndoDeleteClickListener(AlertsFragment alertsFragment, int i) {
        this.mode = i;
        this.fragment = alertsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                {
                    AlertsFragment alertsFragment = this.fragment;
                    Intrinsics.checkNotNullParameter(alertsFragment, "this$0");
                    AlertsFragmentViewModel viewModel = alertsFragment.getViewModel();
                    // Throws NullPointerException if the fragment returns no view model.
                    Objects.requireNonNull(viewModel);
                    UndoLastDeleteKt.undoLastDelete(viewModel);
                    return;
                }
            default:
                {
                    AlertsFragment alertsFragment = this.fragment;
                    Intrinsics.checkNotNullParameter(alertsFragment, "this$0");
                    AlertsFragmentViewModel viewModel = alertsFragment.getViewModel();
                    Objects.requireNonNull(viewModel);
                    UndoLastDeleteKt.undoLastDelete(viewModel);
                    return;
                }
        }
    }
}
