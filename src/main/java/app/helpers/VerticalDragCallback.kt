/*
 * Lets a RecyclerView's rows be reordered by vertical drag through ItemTouchHelper, with swiping
 * turned off. Each move the helper reports is passed to the adapter, which must implement OnMove.
 * The dragged row is raised while it is held and lowered again on release.
 */
package app.helpers

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.util.dp

class VerticalDragCallback : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // The cast throws ClassCastException if the adapter does not implement OnMove.
        val listener = recyclerView.adapter as OnMove
        val from = viewHolder.adapterPosition
        val to = target.adapterPosition
        listener.onItemMoved(from, to)
        // Both callbacks fire with the same positions on every step of a drag, so onItemDropped
        // runs at each step and not only at release.
        listener.onItemDropped(from, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // swipe directions are 0, so there is nothing to handle here
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        when (actionState) {
            ItemTouchHelper.ACTION_STATE_DRAG -> viewHolder?.itemView?.run {
                animate()
                    .z(10f.dp(context))
                    .setDuration(100)
                    .start()
            }
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        viewHolder.itemView.animate()
            .z(0f)
            .setDuration(100)
            .start()
    }

    interface OnMove {
        fun onItemMoved(from: Int, to: Int)

        fun onItemDropped(from: Int, to: Int)
    }
}
