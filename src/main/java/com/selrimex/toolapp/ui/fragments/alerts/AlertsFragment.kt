/*
 * Shows the stored alerts in a list built entirely in code, with a centered empty-state label over
 * it when there are none. Data flows from the view model's alerts LiveData into AlertsAdapter.
 * User actions go the other way: expanding or collapsing updates the view model's expandedUuids, a
 * left swipe deletes by position, and the options menu deletes everything. Both deletions show a
 * Snackbar whose undo asks the view model to restore, and analytics events are sent for the
 * screen, the deletes, undo and leaving.
 */
package com.selrimex.toolapp.ui.fragments.alerts

import app.analytics.AnalyticsEvent.ActionEvent
import app.analytics.AnalyticsEvent.ScreenEvent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrimex.toolapp.R
import com.selrimex.toolapp.ui.components.AlertsItemDecoration
import hosts.StatusBarHost
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import swipe.SwipeToDeleteCallback
import util.trackEvent
import kotlin.LazyThreadSafetyMode

class AlertsFragment : Fragment() {

    /**
     * Resolved through Koin on first access. The NONE mode does no locking, so this must only be
     * touched from the main thread.
     */
    val viewModel: AlertsFragmentViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel()
    }

    /**
     * Assigned in onCreateView, so it can only be used while a view exists.
     */
    lateinit var adapter: AlertsAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        trackEvent(ScreenEvent.AlertsScreen.instance)
        val view = CoordinatorLayout(requireContext())
        val noAlertsText = TextView(requireContext()).apply {
            layoutParams =
                CoordinatorLayout.LayoutParams(
                    CoordinatorLayout.LayoutParams.MATCH_PARENT,
                    CoordinatorLayout.LayoutParams.MATCH_PARENT
                )
            gravity = Gravity.CENTER
            setText(R.string.label_no_alerts)
            visibility = View.GONE
            typeface = ResourcesCompat.getFont(requireContext(), R.font.bosch_sans_bold)
            textSize = 20f
        }
        val recyclerView = RecyclerView(requireContext()).apply {
            layoutParams =
                CoordinatorLayout.LayoutParams(
                    CoordinatorLayout.LayoutParams.MATCH_PARENT,
                    CoordinatorLayout.LayoutParams.MATCH_PARENT
                )
        }
        view.addView(recyclerView)
        // Added after the list so the label draws above it when visible.
        view.addView(noAlertsText)
        // Expanded ids are kept in the view model, which outlives this view.
        adapter = AlertsAdapter { uuid, isExpanded ->
            if (isExpanded) {
                viewModel.expandedUuids.add(uuid)
            } else {
                viewModel.expandedUuids.remove(uuid)
                // Find the alert group that holds the collapsed notification
                val alert = viewModel.alerts.value?.find { alert ->
                    alert.notifications.any { notification -> notification.uuid == uuid }
                }
                val notifications = alert?.notifications ?: emptyList()
                viewModel.expandAlert(notifications)
            }
        }

        recyclerView.addItemDecoration(AlertsItemDecoration(requireContext()))
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        // The swipe position goes straight to the view model, so it must match the index in the
        // list the adapter last received.
        val deleteAlertAtIndex: (position: Int) -> Unit = { position ->
            viewModel.deleteAlertsAtIndex(position)
            Snackbar.make(view, R.string.label_alert_deleted, Snackbar.LENGTH_SHORT).apply {
                setBackgroundTint(ContextCompat.getColor(requireContext(), R.color.selrimex_blue))
                setAction(R.string.label_undo) {
                    trackEvent(ActionEvent.AlertsUndoDelete.instance)
                    // Undo runs in viewModelScope, so it is not tied to this fragment's lifecycle.
                    viewModel.viewModelScope.launch { viewModel.undoDeleteAction() }
                }
                show()
            }
        }
        val swipeHandler = SwipeToDeleteCallback(
            swipeDirs = ItemTouchHelper.LEFT,
            onSwipeAction = deleteAlertAtIndex,
            swipeLeftMinMargin = recyclerView.resources.getDimension(R.dimen.margin_default).toInt(),
            context = recyclerView.context,
            icon = recyclerView.context.getDrawable(R.drawable.ic_delete_white)!!,
            background = ContextCompat.getColor(recyclerView.context, R.color.danger)
        )
        ItemTouchHelper(swipeHandler).attachToRecyclerView(recyclerView)

        // Observing with viewLifecycleOwner stops updates when the view is destroyed. A null or
        // empty list shows the label.
        viewModel.alerts.observe(viewLifecycleOwner) { alerts ->
            adapter.submitList(alerts)
            noAlertsText.visibility = if (alerts.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
        (activity as StatusBarHost).setTitle(getString(R.string.title_alerts))
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        trackEvent(ActionEvent.AlertsBackToHome.instance)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true only for menu_delete_all; other ids return false so that other handlers may
        // process them.
        return when (item.itemId) {
            R.id.menu_delete_all -> {
                trackEvent(ActionEvent.AlertsDeleteAlerts.instance)
                viewModel.deleteAllAlerts()
                Snackbar.make(requireView(), R.string.label_all_alerts_deleted, Snackbar.LENGTH_SHORT).apply {
                    setBackgroundTint(ContextCompat.getColor(requireContext(), R.color.selrimex_blue))
                    setAction(R.string.label_undo) {
                        trackEvent(ActionEvent.AlertsUndoDelete.instance)
                        viewModel.viewModelScope.launch { viewModel.undoDeleteAction() }
                    }
                    show()
                }
                true
            }
            else -> false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opts this fragment into options menu callbacks, which onOptionsItemSelected relies on.
        setHasOptionsMenu(true)
    }
}
