package com.google.android.material.snackbar;

/**
 * When run, calls onViewHidden with DISMISS_EVENT_MANUAL on bottomBar. It holds no other state.
 */
public class DismissRunnable implements Runnable {
    public final BaseTransientBottomBar bottomBar;

    public DismissRunnable(BaseTransientBottomBar bottomBar) {
        this.bottomBar = bottomBar;
    }

    @Override
    public void run() {
        bottomBar.onViewHidden(BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_MANUAL);
    }
}
