/*
 * Backs a RecyclerView of tools that the user can reorder by dragging and remove with a delete
 * button. A row's drag handle passes its ViewHolder to onDragStart. The drag callback then calls
 * onItemMoved for each step. moveItem swaps the two tools and their order values in the shared
 * tools list, then hands that list to onOrderChanged. Removal is only reported through
 * onToolRemoved: the adapter leaves its list as it is, so the owner must edit tools and notify the
 * adapter.
 */
package com.selrimex.toolapp.ui.fragments.edit_tools

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.helpers.VerticalDragCallback
import com.selrimex.toolapp.R
import com.selrimex.toolapp.models.SelrimexTool
import edittools.DragTouchListener
import app.util.reorderItems

class EditToolsAdapter(
    val onOrderChanged: (List<SelrimexTool>) -> Unit,
    val onToolRemoved: (SelrimexTool) -> Unit,
    val onDragStart: (RecyclerView.ViewHolder) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), VerticalDragCallback.OnMove {

    /**
     * Filled and edited from outside, so getItemCount and binding always reflect whatever the
     * owner last put here.
     */
    val tools = mutableListOf<SelrimexTool>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val rootView = LayoutInflater.from(parent.context).inflate(R.layout.viewholder_tool_edit, parent, false)
        return ViewHolder(rootView)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val tool = tools[position]
        (holder as ViewHolder).bindView(tool, onDragStart, onToolRemoved)
    }

    override fun getItemCount(): Int = tools.size

    fun moveItem(fromPosition: Int, toPosition: Int) {
        val getItemOrder: (SelrimexTool) -> Int = { it.order }
        val setItemOrder: (SelrimexTool, Int) -> SelrimexTool = { selrimexTool, order ->
            selrimexTool.order = order
            selrimexTool
        }
        // Swap the two tools together with their order values
        val fromOrder = getItemOrder(tools[fromPosition])
        val toOrder = getItemOrder(tools[toPosition])
        val from = setItemOrder(tools[fromPosition], toOrder)
        val to = setItemOrder(tools[toPosition], fromOrder)
        // A removeAt followed by add at the same index replaces that slot, so these four steps
        // swap the two entries: with from 1 and to 2, [A,B,C,D] becomes [A,C,B,D], and B takes C's
        // old order while C takes B's.
        tools.removeAt(fromPosition)
        tools.add(fromPosition, to)
        tools.removeAt(toPosition)
        tools.add(toPosition, from)
        tools.reorderItems(getItemOrder, setItemOrder)
        // The callback receives the adapter's own mutable list, not a copy.
        onOrderChanged(tools)
    }

    /** The drag's step: the tools trade places in the list and on screen. */
    override fun onItemMoved(from: Int, to: Int) {
        // The data is changed before the notify call, so the rows that are rebound read the
        // swapped list.
        moveItem(from, to)
        notifyItemMoved(from, to)
    }

    /** Each move is saved as it happens, so the drop adds nothing. */
    override fun onItemDropped(from: Int, to: Int) {}

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
        fun bindView(
            tool: SelrimexTool,
            enableDrag: (RecyclerView.ViewHolder) -> Unit,
            onToolRemoved: (SelrimexTool) -> Unit
        ) {
            itemView.findViewById<TextView>(R.id.txt_title).text = tool.name
            itemView.findViewById<TextView>(R.id.txt_subtitle).text = "Selrimex 8260 - Serial No. ${tool.serialNum}"
            // A new touch listener is set on every bind, so a recycled row drags and deletes the
            // tool it now shows.
            itemView.findViewById<ImageView>(R.id.btn_drag).setOnTouchListener(DragTouchListener(enableDrag, this))
            itemView.findViewById<ImageView>(R.id.btn_delete).setOnClickListener { onToolRemoved(tool) }
        }

        companion object {
            const val defaultViewType = 0
        }
    }
}
