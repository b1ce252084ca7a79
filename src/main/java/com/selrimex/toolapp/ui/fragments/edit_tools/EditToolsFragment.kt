/*
 * Builds the edit-tools screen in code as a vertical RecyclerView backed by EditToolsAdapter, with
 * an ItemTouchHelper that starts a drag only when a row's handle asks for it. The fragment
 * supplies the adapter's three callbacks. Order changes go straight to the view model, removals
 * wait for a confirmation dialog, and drag starts go to the touch helper. Tools are loaded once
 * per view creation in a coroutine, and the screen title is sent to the hosting activity in
 * onCreate.
 */
package com.selrimex.toolapp.ui.fragments.edit_tools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.helpers.VerticalDragCallback
import com.selrimex.toolapp.R
import com.selrimex.toolapp.constants.DialogSpecs
import com.selrimex.toolapp.models.SelrimexTool
import com.selrimex.toolapp.ui.components.alert.SelrimexDialogFragment
import components.ItemDividerDecoration
import hosts.StatusBarHost
import edittools.EditToolsFragmentViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class EditToolsFragment : Fragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: EditToolsAdapter
    private val viewModel: EditToolsFragmentViewModel by viewModel()

    /**
     * Created on first use, so one helper serves the fragment instance; attaching it to a new
     * RecyclerView moves it off the previous one.
     */
    private val itemTouchHelper by lazy { ItemTouchHelper(VerticalDragCallback()) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        recyclerView = RecyclerView(requireContext())
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        recyclerView.addItemDecoration(ItemDividerDecoration(requireContext()))
        val onOrderChanged: (List<SelrimexTool>) -> Unit = {
            tools ->
            viewModel.updateTools(tools)
        }
        val onToolRemoved: (SelrimexTool) -> Unit = {
            toolToRemove ->
            SelrimexDialogFragment.show(this, DialogSpecs.removeToolSpec) { actionCode ->
                if (actionCode == 5) {
                    viewModel.removeTool(toolToRemove)
                    // The adapter does not drop removed rows itself, so the list is edited here
                    // and every row is redrawn.
                    adapter.tools.remove(toolToRemove)
                    adapter.notifyDataSetChanged()
                }
            }
        }
        val onDragStart = { holder: RecyclerView.ViewHolder -> itemTouchHelper.startDrag(holder) }
        adapter = EditToolsAdapter(onOrderChanged, onToolRemoved, onDragStart)
        // lifecycleScope runs on the main dispatcher, so the list is filled and the adapter
        // notified on the UI thread.
        lifecycleScope.launch {
            adapter.tools.addAll(viewModel.toolRepo.getAllToolsOnce())
            adapter.notifyDataSetChanged()
        }
        recyclerView.adapter = adapter
        itemTouchHelper.attachToRecyclerView(recyclerView)
        return recyclerView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title is set only when the activity is a StatusBarHost; otherwise the cast gives
        // null and nothing happens.
        setHasOptionsMenu(true)
        (activity as? StatusBarHost)?.setTitle(getString(R.string.label_edit_tools))
    }
}
