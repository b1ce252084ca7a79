/*
 * Callback handed a MotionEvent; the boolean result goes back to the caller.
 */
package app.callbacks;

import android.view.MotionEvent;

public interface TouchListener {

    boolean onTouch(MotionEvent e);

}
