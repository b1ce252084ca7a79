package com.selrimex.toolapp.ui.fragments.home

import app.home.items.Accessory
import adapters.HomeAdapter
import app.analytics.AnalyticsEvent
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.selrimex.toolapp.R
import com.selrimex.toolapp.SelrimexApp
import com.selrimex.toolapp.constants.DialogSpecs
import com.selrimex.toolapp.helpers.LinearLayoutManagerOffset
import com.selrimex.toolapp.helpers.tealium.AccessoryGuideEventType
import com.selrimex.toolapp.models.SelrimexTool
import com.selrimex.toolapp.ui.activities.pairing.PairingActivity
import com.selrimex.toolapp.ui.components.alert.SelrimexDialogFragment
import directions.GuideDirections
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import scrolling.bindScrollPosition
import tracking.log

class HomePageFragment : Fragment(), PopupMenu.OnMenuItemClickListener {

    private val viewModel: HomePageFragmentViewModel by sharedViewModel()
    private lateinit var adapter: HomeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Required for this fragment to receive onOptionsItemSelected callbacks.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return CoordinatorLayout(requireContext(), null).apply {
            addView(RecyclerView(requireContext(), null).apply {
                layoutParams = CoordinatorLayout.LayoutParams(
                        CoordinatorLayout.LayoutParams.MATCH_PARENT,
                        CoordinatorLayout.LayoutParams.MATCH_PARENT
                )
                // Kept in the fragment field because onStart submits lists to it; onCreateView
                // always runs before onStart.
                this@HomePageFragment.adapter = HomeAdapter()
                layoutManager =
                        LinearLayoutManagerOffset(requireContext())
                // Qualified with this@HomePageFragment because inside apply a bare adapter refers
                // to the RecyclerView property.
                adapter = this@HomePageFragment.adapter
                bindScrollPosition(this, viewModel::vScroll)
            })
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_notifications) {
            findNavController().navigate(R.id.action_menu_home_to_alertsFragment, Bundle())
            return true
        }
        // Returning false lets other handlers process menu items this fragment does not handle.
        return false
    }

    override fun onResume() {
        super.onResume()
        SelrimexApp.currentTool?.also { tool ->
            SelrimexApp.currentTool = null
            findNavController().navigate(R.id.action_menu_home_to_toolDetailsFragment,
                                         bundleOf("tool" to tool))
        }
    }

    override fun onStart() {
        super.onStart()
        // The observer is tied to the view lifecycle, so list updates stop once the view is
        // destroyed.
        viewModel.allTools.observe(viewLifecycleOwner) { adapter.submitList(it) }
    }


    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_edit_tools -> {
                AnalyticsEvent.ActionEvent.HomeMenuEditAction.log()
                findNavController().navigate(R.id.action_menu_home_to_editToolsFragment, Bundle())
            }
            R.id.menu_connect_new_tool -> {
                AnalyticsEvent.ActionEvent.HomeMenuNewAction.log()
                requireContext().apply { startActivity(Intent(this, PairingActivity::class.java)) }
            }
            R.id.menu_remove -> {
                SelrimexDialogFragment.show(this, DialogSpecs.removeToolSpec) { result ->
                    if (result == 5) {
                        // Removes the last tool in the current list; nothing happens when the list
                        // is null or empty.
                        viewModel.allTools.value?.lastOrNull()?.also {
                            viewModel.removeTool(it)
                        }
                    }
                }
            }
        }
        // Every click is consumed, including item ids not matched above.
        return true
    }

    val onToolClicked = { tool: SelrimexTool ->
        findNavController().navigate(R.id.action_menu_home_to_toolDetailsFragment,
                                     bundleOf("tool" to tool))
    }
    val onExtraClicked = { accessory: Accessory ->
        when (accessory) {
            is Accessory.RotaryGuide -> {
                AnalyticsEvent.ActionEvent.HomeAccessoryGuideAction(AccessoryGuideEventType.ROTARY)
                        .log()
                findNavController().navigate(GuideDirections(viewModel.pdfUrl(accessory),
                                                             getString(R.string.label_accessory_guide_rotary)))
            }
            is Accessory.MultiCompactSawGuide -> {
                AnalyticsEvent.ActionEvent.HomeAccessoryGuideAction(AccessoryGuideEventType.SAWS)
                        .log()
                findNavController().navigate(GuideDirections(viewModel.pdfUrl(accessory),
                                                             getString(R.string.label_accessory_guide_multisaw)))
            }
            is Accessory.OscillatingGuide -> {
                AnalyticsEvent.ActionEvent.HomeAccessoryGuideAction(AccessoryGuideEventType.OSC)
                        .log()
                findNavController().navigate(GuideDirections(viewModel.pdfUrl(accessory),
                                                             getString(R.string.label_accessory_guide_oscillating)))
            }
            is Accessory.VersaGuide -> {
                AnalyticsEvent.ActionEvent.HomeAccessoryGuideAction(AccessoryGuideEventType.VERSA)
                        .log()
                findNavController().navigate(GuideDirections(viewModel.pdfUrl(accessory),
                                                             getString(R.string.label_accessory_guide_versa)))
            }
        }
    }
    val onConnectClicked = {
        AnalyticsEvent.ActionEvent.HomeConnectToolAction.log()
        requireContext().apply { startActivity(Intent(this, PairingActivity::class.java)) }
    }

    companion object {
        private const val INITIAL_VALUE: Int = 0
    }
}
