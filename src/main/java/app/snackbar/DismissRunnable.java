package app.snackbar;

/**
 * When run, calls d with 3 on host.a. It holds no other state.
 */
public class DismissRunnable implements Runnable {
    public final com.google.android.material.snackbar.f_2 host;

    public DismissRunnable(com.google.android.material.snackbar.f_2 snackbarManager) {
        host = snackbarManager;
    }

    @Override
    public void run() {
        host.a.d(3);
    }
}
