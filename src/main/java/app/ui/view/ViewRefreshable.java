/*
 * A ViewBinder that also exposes a refresh call with no arguments.
 */
package app.ui.view;

import android.view.View;

public interface ViewRefreshable<T extends View> extends ViewBinder<T> {

    void refresh();

}
