/*
 * Lays out items vertically and reports a scroll offset from item heights cached after each layout
 * pass.
 */
package com.selrimex.toolapp.helpers

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LinearLayoutManagerOffset(context: Context) : LinearLayoutManager(context, VERTICAL, false) {

    /**
     * Heights by adapter position; entries are added or overwritten, never removed.
     */
    private val itemHeights = mutableMapOf<Int, Int>()

    override fun onLayoutCompleted(state: RecyclerView.State) {
        super.onLayoutCompleted(state)

        // Calculate the height of each child
        for (i in 0 until childCount) {
            val child = getChildAt(i)

            if(child != null) {
                val position = getPosition(child)
                itemHeights[position] = child.height
            }
        }
    }

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        // Calculate the number of items to scroll
        val firstVisiblePosition = findFirstVisibleItemPosition()

        if (childCount == 0) {
            return 0
        }

        val firstVisible = findViewByPosition(firstVisiblePosition) ?: return 0

        // Offset is how far the first visible child sits above the top plus the cached heights
        // before it: y -30 after heights 100 and 100 gives 230; uncached positions add 0.
        var offset = firstVisible.y.toInt() * -1

        // Add all the heights of the hidden items
        for (i in 0 until firstVisiblePosition) {
            offset += itemHeights[i] ?: 0
        }

        return offset
    }

}
