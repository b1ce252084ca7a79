package com.google.android.material.snackbar;

/**
 * When run, calls onViewHidden with 3 on host. It holds no other state.
 */
public class DismissRunnable implements Runnable {
    public final BaseTransientBottomBar host;

    public DismissRunnable(BaseTransientBottomBar snackbarManager) {
        host = snackbarManager;
    }

    @Override
    public void run() {
        host.onViewHidden(3);
    }
}
