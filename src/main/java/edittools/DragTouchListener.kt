/*
 * Starts a row's drag through startDrag as soon as the touch goes down, with no long press needed.
 */
package edittools

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Starts dragging the row of [holder] as soon as its handle is pressed. */
class DragTouchListener(
    private val startDrag: (RecyclerView.ViewHolder) -> Unit,
    private val holder: RecyclerView.ViewHolder
) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Only ACTION_DOWN starts a drag. Moves and ups return false and pass on to other
        // handlers.
        if (event.actionMasked != MotionEvent.ACTION_DOWN) return false
        startDrag(holder)
        // Returning true consumes the down event, so the view's own click handling does not get
        // it.
        return true
    }
}
