/*
 * Shows the home screen as a full-size RecyclerView fed from a view model shared with the
 * activity, and handles its menu and click actions. onCreateView builds the list and its adapter,
 * and onStart pushes each allTools update into that adapter, so the adapter must exist before
 * onStart runs. Options-menu items, popup-menu items and the public click lambdas log analytics
 * events, navigate, start pairing or ask the view model to remove a tool. onResume opens the
 * details of a tool left in SelrimexApp.currentTool, once.
 */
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
import app.view.ScrollPositionRestorer.bindScrollPosition
import util.trackEvent

class HomePageFragment : Fragment(), PopupMenu.OnMenuItemClickListener {

    /**
     * sharedViewModel scopes this view model to the activity, so state such as the stored scroll
     * position outlives this fragment's view.
     */
    private val viewModel: HomePageFragmentViewModel by sharedViewModel()
    private lateinit var adapter: HomeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onOptionsItemSelected to receive toolbar menu clicks.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // The view is built in code rather than inflated, with the RecyclerView filling the
        // CoordinatorLayout.
        return CoordinatorLayout(requireContext(), null).apply {
            addView(RecyclerView(requireContext(), null).apply {
                layoutParams = CoordinatorLayout.LayoutParams(
                        CoordinatorLayout.LayoutParams.MATCH_PARENT,
                        CoordinatorLayout.LayoutParams.MATCH_PARENT
                )
                // Inside this apply block a bare adapter means the RecyclerView's property, so the
                // qualified form is needed to set the fragment's lateinit field.
                this@HomePageFragment.adapter = HomeAdapter(this@HomePageFragment)
                layoutManager =
                        LinearLayoutManagerOffset(requireContext())
                adapter = this@HomePageFragment.adapter
                // Ties the list's scroll position to vScroll in the shared view model.
                bindScrollPosition(this, viewModel::vScroll)
            })
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_notifications) {
            findNavController().navigate(R.id.action_menu_home_to_alertsFragment, Bundle())
            return true
        }
        // False leaves any other item to other handlers.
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
        // Each emitted tool list replaces the adapter's contents via submitList.
        viewModel.allTools.observe(viewLifecycleOwner) { adapter.submitList(it) }
    }


    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_edit_tools -> {
                trackEvent(AnalyticsEvent.ActionEvent.HomeMenuEdit.instance)
                findNavController().navigate(R.id.action_menu_home_to_editToolsFragment, Bundle())
            }
            R.id.menu_connect_new_tool -> {
                trackEvent(AnalyticsEvent.ActionEvent.HomeMenuNew.instance)
                requireContext().apply { startActivity(Intent(this, PairingActivity::class.java)) }
            }
            R.id.menu_remove -> {
                // Only action code 5 removes a tool; any other code leaves the list unchanged.
                SelrimexDialogFragment.show(this, DialogSpecs.removeToolSpec) { actionCode ->
                    if (actionCode == 5) {
                        // Removes the last tool in the current list; nothing happens if the list
                        // is null or empty.
                        viewModel.allTools.value?.lastOrNull()?.also {
                            viewModel.removeTool(it)
                        }
                    }
                }
            }
        }
        // True is returned for every item, including ones no branch matched.
        return true
    }

    /**
     * Passes the tool under the key "tool", the same key onResume uses for the same destination.
     */
    val onToolClicked = { tool: SelrimexTool ->
        findNavController().navigate(R.id.action_menu_home_to_toolDetailsFragment,
                                     bundleOf("tool" to tool))
    }
    /**
     * Each accessory branch logs a guide event with its own type, then opens the guide with the
     * view model's PDF URL and a localized title.
     */
    val onExtraClicked = { accessory: Accessory ->
        when (accessory) {
            is Accessory.RotaryGuide -> {
                trackEvent(AnalyticsEvent.ActionEvent.AccessoriesActionGuide(AccessoryGuideEventType.ROTARY))
                findNavController().navigate(GuideDirections(viewModel.pdfUrl(accessory),
                                                             getString(R.string.label_accessory_guide_rotary)))
            }
            is Accessory.MultiCompactSawGuide -> {
                trackEvent(AnalyticsEvent.ActionEvent.AccessoriesActionGuide(AccessoryGuideEventType.SAWS))
                findNavController().navigate(GuideDirections(viewModel.pdfUrl(accessory),
                                                             getString(R.string.label_accessory_guide_multisaw)))
            }
            is Accessory.OscillatingGuide -> {
                trackEvent(AnalyticsEvent.ActionEvent.AccessoriesActionGuide(AccessoryGuideEventType.OSC))
                findNavController().navigate(GuideDirections(viewModel.pdfUrl(accessory),
                                                             getString(R.string.label_accessory_guide_oscillating)))
            }
            is Accessory.VersaGuide -> {
                trackEvent(AnalyticsEvent.ActionEvent.AccessoriesActionGuide(AccessoryGuideEventType.VERSA))
                findNavController().navigate(GuideDirections(viewModel.pdfUrl(accessory),
                                                             getString(R.string.label_accessory_guide_versa)))
            }
        }
    }
    /**
     * Does what the connect-new-tool menu item does, but logs a different analytics event.
     */
    val onConnectClicked = {
        trackEvent(AnalyticsEvent.ActionEvent.HomeConnectTool.instance)
        requireContext().apply { startActivity(Intent(this, PairingActivity::class.java)) }
    }

    companion object {
        private const val INITIAL_VALUE: Int = 0
    }
}
