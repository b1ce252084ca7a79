/*
 * Click listener that undoes the most recent alert deletion through the fragment's view model.
 * Both switch branches do the same thing, so the mode value never changes the result.
 */
package com.selrimex.toolapp.ui.fragments.alerts;

import android.view.View;

import java.util.Objects;

public final class UndoDeleteClickListener implements View.OnClickListener {
    public final AlertsFragment fragment;
    public final int mode;

    public UndoDeleteClickListener(AlertsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                {
                    AlertsFragmentViewModel viewModel = fragment.getViewModel();
                    // A null view model throws NullPointerException here, before any undo is
                    // attempted.
                    Objects.requireNonNull(viewModel);
                    UndoLastDeleteKt.undoLastDelete(viewModel);
                    return;
                }
            default:
                {
                    AlertsFragmentViewModel viewModel = fragment.getViewModel();
                    Objects.requireNonNull(viewModel);
                    UndoLastDeleteKt.undoLastDelete(viewModel);
                    return;
                }
        }
    }
}
