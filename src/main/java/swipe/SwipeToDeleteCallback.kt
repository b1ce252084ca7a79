/*
 * An ItemTouchHelper callback with no drag directions: onSwiped only forwards the bound position,
 * and onChildDraw paints under leftward swipes before the default translation runs.
 */
package swipe

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Swipes a list row away in the given directions and hands its position to onSwipeAction; while
 * swiped, the uncovered part shows the background colour with the icon, swipeLeftMinMargin from
 * the row's right edge.
 */
class SwipeToDeleteCallback(
    swipeDirs: Int,
    private val onSwipeAction: (position: Int) -> Unit,
    private val swipeLeftMinMargin: Int,
    context: Context,
    private val icon: Drawable,
    background: Int
) : ItemTouchHelper.SimpleCallback(0, swipeDirs) {
    private val paint = Paint().apply { color = background }

    /**
     * With drag directions 0 no move can start, so returning false never reorders the list.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        onSwipeAction(viewHolder.bindingAdapterPosition)
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val item = viewHolder.itemView
        // Only a negative dX, a leftward swipe, is painted; the strip runs from the row's moved
        // right edge back to its resting one.
        if (dX < 0) {
            c.drawRect(item.right + dX, item.top.toFloat(), item.right.toFloat(), item.bottom.toFloat(), paint)
            // The icon is centred vertically: a 96 px row with a 24 px icon puts the icon's top 36
            // px below the row's top.
            val top = item.top + (item.height - icon.intrinsicHeight) / 2
            val right = item.right - swipeLeftMinMargin
            icon.setBounds(right - icon.intrinsicWidth, top, right, top + icon.intrinsicHeight)
            icon.draw(c)
        }
        // super moves the row by dX, and the row is drawn over this canvas, so the icon shows only
        // once the swipe uncovers it.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
