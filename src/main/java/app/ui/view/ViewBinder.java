package app.ui.view;

import android.view.View;

/**
 * Binds a view of type T; ViewRefreshable adds redrawing it on demand.
 */
public interface ViewBinder<T extends View> {
}
