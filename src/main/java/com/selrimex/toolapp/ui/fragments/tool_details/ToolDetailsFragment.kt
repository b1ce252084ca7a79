/*
 * Shows one tool's live status as a list of electronics, temperature and speed control rows, or
 * only a reconnect row when the tool is hibernating. The view model's tool status and speed
 * selection LiveData both feed showStatus, which rebuilds three cached state objects, and
 * updateAdapter turns those into list items. Status broadcasts reach the view model's receiver
 * only between onResume and onPause, and this fragment takes connection alerts only between
 * onStart and onStop. Menu items and alerts open dialogs whose numeric result codes pick the next
 * step, such as removing the tool, disconnecting or calling stopMonitoring. Setting a speed
 * collects a flow of SetSpeedState values and shows, dismisses or retries dialogs as each one
 * arrives.
 */
package com.selrimex.toolapp.ui.fragments.tool_details

import adapters.ToolDetailsAdapter
import app.analytics.AnalyticsEvent.ActionEvent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import args.ToolDetailsFragmentArgs
import com.selrimex.toolapp.BuildConfig
import com.selrimex.toolapp.R
import com.selrimex.toolapp.adapters.viewholders.ToolSpeedControlViewHolder
import com.selrimex.toolapp.constants.ConnectionState
import com.selrimex.toolapp.constants.DialogSpecs
import com.selrimex.toolapp.models.SetSpeedState
import com.selrimex.toolapp.models.SpeedCheckType
import com.selrimex.toolapp.models.ToolStatus
import com.selrimex.toolapp.ui.activities.pairing.PairingActivity
import com.selrimex.toolapp.ui.activities.speed_check.SpeedCheckActivity
import com.selrimex.toolapp.ui.components.alert.SelrimexDialogActionSpec
import com.selrimex.toolapp.ui.components.alert.SelrimexDialogFragment
import com.selrimex.toolapp.ui.components.alert.SelrimexDialogSpec
import helpers.asHtmlText
import helpers.asResText
import helpers.toItems
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import model.DividerItem
import app.home.items.Result
import model.SpacerItem
import app.home.items.SpeedCheck
import app.home.items.StatusItem
import app.notification.AlertNotification
import app.notification.BaseNotification
import app.notification.NotificationHandler
import app.notification.NotificationHost
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.status.ElectronStatus
import app.status.SpeedControlStatus
import app.status.TempStatus
import hosts.StatusBarHost
import util.trackEvent
import com.selrimex.toolapp.ui.components.alert.value
import constants.SpeedConstants

internal class ToolDetailsFragment : Fragment(), NotificationHandler {

    /**
     * Internal so the handler classes in this package can reach the view model.
     */
    internal val viewModel: ToolDetailsFragmentViewModel by viewModel()
    private val navArgs: ToolDetailsFragmentArgs by navArgs()

    /**
     * Cached snapshots that updateAdapter renders; showStatus replaces them as whole objects and
     * never changes them in place.
     */
    private var toolState: ElectronStatus = ElectronStatus()
    private var tempState: TempStatus = TempStatus()
    private var speedState: SpeedControlStatus = SpeedControlStatus()

    /**
     * Assigned in onCreateView, so any updateAdapter call before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: ToolDetailsAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Lazy so that requireContext runs only once the fragment is attached.
     */
    private val localBroadcast by lazy { LocalBroadcastManager.getInstance(requireContext().applicationContext) }

    /**
     * The callback given to show reloads the tool through updateTool.
     */
    private val onEstTimeMoreClicked: () -> Unit = {
        SelrimexDialogFragment.show(this@ToolDetailsFragment, DialogSpecs.estimatedTimeInfo.value) {
            lifecycleScope.launch {
                viewModel.updateTool()
            }
        }
    }

    private val onReconnectClicked: () -> Unit = {
        viewModel.stopMonitoring()
    }

    private val onTempInfoClicked: () -> Unit = {
        SelrimexDialogFragment.show(this@ToolDetailsFragment, DialogSpecs.temperatureInfo.value)
    }

    /**
     * Dispatches the speed row's control events, and every branch except ResetSpeed logs an
     * analytics event first.
     */
    private val onSpeedAction: (ToolSpeedControlViewHolder.ControlState) -> Unit = { action ->
        when (action) {
            ToolSpeedControlViewHolder.ControlState.ResetSpeed -> {
                // Clearing the material state makes the rebuilt speed row show the empty
                // speed-check state; updateAdapter is called directly because this fragment
                // observes no change to it.
                viewModel.materialRepo.state = SpeedCheck.SpeedCheckEmpty.INSTANCE

                updateAdapter()
            }
            ToolSpeedControlViewHolder.ControlState.SelectSpeed -> {
                // The speed the row shows: the chosen preset, else the tool's own speed.
                val speed = speedState.toolSpeed ?: 0
                // The event depends on whether a speed check result is present: the empty state
                // logs a plain set-speed, and any other state logs sending the checked speed.
                trackEvent(
                    if (viewModel.materialRepo.state is SpeedCheck.SpeedCheckEmpty)
                        ActionEvent.Home8260SetSpeed(speed)
                    else
                        ActionEvent.SpeedCheckSendSpeed(speed)
                )
                setSpeed(speed)
            }
            is ToolSpeedControlViewHolder.ControlState.SpeedSelected -> {
                trackEvent(ActionEvent.Home8260SpeedCheckSwipe(action.speed))
                // Writing the selection LiveData fires speedObserver, which recomputes speedState
                // and rebuilds the list.
                viewModel.getCurrentSpeedSelection().value = action.speed
            }
            ToolSpeedControlViewHolder.ControlState.GetStarted -> {
                trackEvent(ActionEvent.Home8260SpeedCheck.instance)
                SpeedCheckActivity.start(requireContext(), SpeedCheckType.SPEED_CHECK)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onOptionsItemSelected is called for this fragment's menu items.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The tool comes from the navigation arguments and is set on every view creation, before
        // the observers below can render it.
        viewModel.tool = navArgs.tool

        // The whole view is a single RecyclerView built in code, filling its CoordinatorLayout
        // parent.
        return RecyclerView(requireContext()).apply {
            layoutParams = CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT)
            this@ToolDetailsFragment.adapter = ToolDetailsAdapter()
            linearLayoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            layoutManager = linearLayoutManager
            adapter = this@ToolDetailsFragment.adapter
            // Item animations are off, so rows change in place on each resubmitted list.
            itemAnimator = null

            // Both observers are tied to the view lifecycle, so they stop when the view is
            // destroyed and are added again with each new view; LiveData then delivers its current
            // value, which gives the first render.
            viewModel.getToolStatus().observe(viewLifecycleOwner, statusObserver)
            viewModel.getCurrentSpeedSelection().observe(viewLifecycleOwner, speedObserver)

            // The host is told the content is scrolled whenever the first row is not fully
            // visible; findFirstCompletelyVisibleItemPosition returns -1 when no row is fully
            // visible, and that also counts as scrolled.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    (activity as? StatusBarHost)?.setContentScrolled(linearLayoutManager.findFirstCompletelyVisibleItemPosition() != 0)
                }
            })

            (activity as? StatusBarHost)?.setContentScrolled(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Logs the exit event each time the view is destroyed.
        trackEvent(ActionEvent.Home8260Exit.instance)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_remove -> {
                trackEvent(ActionEvent.Home8260SettingsRemove.instance)

                // Only result 5 removes the tool, and the screen is left after removeDevice
                // returns.
                SelrimexDialogFragment.show(this, DialogSpecs.removeToolSpec, { actionCode ->
                    if (actionCode == 5) {
                        lifecycleScope.launch {
                            viewModel.removeDevice()

                            navigateBack()
                        }
                    }
                })

                true
            }
            R.id.menu_info -> {
                trackEvent(ActionEvent.Home8260SettingsInfo.instance)

                val tool = viewModel.tool
                // The info dialog is built here: it shows the tool's uniqueId as the model and its
                // serial number as HTML split by a line break, and its single OK action has result
                // id 0.
                SelrimexDialogFragment.show(this, SelrimexDialogSpec(
                    message = R.string.title_tool_info.asResText(),
                    messageDetails = "Model: %s<br/>Serial Number: %s".format(tool.uniqueId, tool.serialNum).asHtmlText(),
                    actionSpecs = listOf(SelrimexDialogActionSpec(
                        actionText = android.R.string.ok.asResText(),
                        resultId = 0
                    )),
                    icon = R.drawable.ic_notification_info
                ))

                true
            }
            R.id.menu_disconnect -> {
                trackEvent(ActionEvent.Home8260SettingsDisconnect.instance)

                // Only result 6 disconnects; any other result does nothing more.
                SelrimexDialogFragment.show(this, DialogSpecs.disconnectTool.value, { actionCode ->
                    if (actionCode == 6)
                        disconnectAndClose()
                })

                true
            }
            R.id.menu_change_tool_name -> {
                trackEvent(ActionEvent.Home8260SettingsChangeName.instance)
                val context: Context = requireActivity()
                val tool = viewModel.tool
                // Renaming happens in PairingActivity, and the intent action and an extra with the
                // same key carry the tool to it.
                val intent = Intent(context, PairingActivity::class.java)
                intent.action = "editToolName"
                intent.putExtra("editToolName", tool)
                context.startActivity(intent)

                true
            }
            R.id.menu_notifications -> {
                trackEvent(ActionEvent.Home8260AlertsCenter.instance)

                // Navigates with an empty Bundle and no NavOptions.
                NavHostFragment.findNavController(this).navigate(
                        R.id.action_toolDetailsFragment_to_alertsFragment, Bundle(), null)

                true
            }
            else -> {
                false
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Registered only while resumed; each register here is matched by the unregister in
        // onPause.
        localBroadcast.registerReceiver(viewModel.statusReceiver, IntentFilter("filter_tool_updates"))
    }

    override fun onPause() {
        // Unregisters before super.onPause, mirroring the registration after super.onResume.
        localBroadcast.unregisterReceiver(viewModel.statusReceiver)

        super.onPause()
    }

    override fun onStart() {
        super.onStart()

        (activity as? NotificationHost)?.getNotificationHandlers()?.add(this)

        // Each start reloads the tool, calls stopMonitoring, then rebuilds toolState with the
        // refreshed tool while keeping the last connection, battery, signal and speed values
        // (defaults on the first start), and renders the list.
        lifecycleScope.launch {
            viewModel.updateTool()
            viewModel.stopMonitoring()
            toolState = ElectronStatus(viewModel.tool, toolState.connectionState, toolState.batteryPercent, toolState.signalStrength, toolState.toolSpeed)

            updateAdapter()
        }
    }

    override fun onStop() {
        super.onStop()

        (activity as? NotificationHost)?.getNotificationHandlers()?.remove(this)
    }

    /**
     * Returns true for the three connection alerts it shows a dialog for, and false for any other
     * notification.
     */
    override fun handle(notification: BaseNotification): Boolean {
        return when (notification) {
            is AlertNotification.ConnectionFailedAlert -> {
                handleConnectDeviceError(DialogSpecs.connectionFailed.value)

                true
            }
            is AlertNotification.ConnectionFailedSecondAppAlert -> {
                handleConnectDeviceError(DialogSpecs.connectionFailedSecondApp.value)

                true
            }
            is AlertNotification.ConnectionLostAlert -> {
                // Result 4 calls stopMonitoring; any other result disconnects and leaves the
                // screen.
                SelrimexDialogFragment.show(this, DialogSpecs.connectionLostSpec, { actionCode ->
                    if (actionCode == 4)
                        viewModel.stopMonitoring()
                    else
                        disconnectAndClose()
                })

                true
            }
            else -> {
                false
            }
        }
    }

    internal fun navigateBack() {
        // Leaves by running the host activity's back handling; the handler classes in this package
        // call it as well.
        requireActivity().onBackPressed()
    }

    private fun disconnectAndClose() {
        // Navigation waits until disconnectTool has returned, because both run in one coroutine.
        lifecycleScope.launch {
            viewModel.disconnectTool()
            navigateBack()
        }
    }

    /**
     * Both observers ignore the value they receive: they recompute the states from the latest
     * status and selection, then rebuild the list.
     */
    private val speedObserver = Observer<Int> {
        showStatus()
        updateAdapter()
    }

    private val statusObserver = Observer<Result<ToolStatus>> {
        showStatus()
        updateAdapter()
    }

    /**
     * The status the tool last sent becomes the shown state: its connection, battery, signal and
     * speed, its temperatures, and the speed row with the chosen preset (the tool's own speed
     * until one is chosen) and whether the tool allows a change now.
     */
    private fun showStatus() {
        // When getOrNull yields null, nothing changes and the previous states stay shown.
        val status = viewModel.getToolStatus().value?.getOrNull() ?: return
        toolState = ElectronStatus(viewModel.tool, status.connectionState, status.batteryPercent, status.signalStrength, status.toolSpeed)
        tempState = TempStatus(status.batteryTemp, status.toolTemp)
        // A selection of 0 or less, or none, counts as no choice. For example, selection 0 with a
        // tool speed of 3 shows speedForTID(3), while selection 5 shows 5 whatever the tool
        // reports.
        val chosen = viewModel.getCurrentSpeedSelection().value?.takeIf { it > 0 }
        speedState = SpeedControlStatus(chosen ?: status.toolSpeed?.let { SpeedConstants.speedForTID(it) }, status.allowSpeedChange)
    }

    private fun setSpeed(speed: Int) {
        lifecycleScope.launch {
            // SpeedCollector handles each emitted SetSpeedState in order, and the coroutine ends
            // with the flow or with the fragment's lifecycle.
            viewModel.setSpeed(speed).collect(SpeedCollector(this@ToolDetailsFragment, speed))
        }
    }

    private fun updateAdapter() {
        // In hibernation only the electronics rows and a reconnect row are shown; the temperature
        // and speed rows are dropped.
        val newList = if (toolState.connectionState == ConnectionState.HIBERNATION) {
            toolState.toItems { StatusItem.ElectronicsStatus(it, onEstTimeMoreClicked) } + DividerItem + StatusItem.Reconnect(onReconnectClicked)
        } else {
            toolState.toItems { StatusItem.ElectronicsStatus(it, onEstTimeMoreClicked) } +
                    DividerItem +
                    tempState.toItems { StatusItem.TemperatureStatus(it, onTempInfoClicked) } +
                    DividerItem +
                    speedState.toItems { StatusItem.SpeedControl(viewModel.materialRepo.state, it, onSpeedAction) }
        }

        // A spacer is always appended as the last item.
        adapter.submitList(newList + SpacerItem)
    }

    private suspend fun handleFailure(speed: Int) {
        // Any open dialog, such as the speed prompt, is closed and cleared first so the timeout
        // dialog does not stack on it.
        SelrimexDialogFragment.activeDialog?.dismiss()
        SelrimexDialogFragment.activeDialog = null

        delay(250) // pause before showing the next dialog

        // Result 3 retries with the same speed by starting a new setSpeed flow; any other result
        // stops here.
        SelrimexDialogFragment.show(this, DialogSpecs.confirmSpeedTimeout.value, { result: Int ->
            if (result == 3)
                setSpeed(speed)
        })
    }

    private suspend fun handleSpeedNotChanged() {
        // The flag turns false once the same-speed dialog reports any result, so the timer below
        // won't dismiss a dialog that was already answered.
        val show = AtomicBoolean(true)

        SelrimexDialogFragment.show(this, DialogSpecs.confirmSpeedSame.value) { _ -> show.set(false) }

        // This suspends emit, so SpeedCollector handles the next state only after the 10-second
        // wait; if the dialog is still unanswered, it is then closed.
        delay(10000)

        if (show.get()) {
            SelrimexDialogFragment.activeDialog?.dismiss()
            SelrimexDialogFragment.activeDialog = null
        }
    }

    /**
     * Turns each speed-change state into a dialog step, and keeps speed so that a failure can
     * retry the same value; states not listed are ignored.
     */
    private class SpeedCollector(val fragment: ToolDetailsFragment, val speed: Int) : FlowCollector<SetSpeedState> {
        override suspend fun emit(value: SetSpeedState) {
            when (value) {
                SetSpeedState.DialogDismissed -> SelrimexDialogFragment.dismissCurrent()
                SetSpeedState.Failed -> fragment.handleFailure(speed)
                SetSpeedState.SpeedNotChanged -> fragment.handleSpeedNotChanged()
                SetSpeedState.StartPrompt -> SelrimexDialogFragment.show(fragment, DialogSpecs.confirmSpeed.value)
                else -> {}
            }
        }
    }

    private fun handleConnectDeviceError(spec: SelrimexDialogSpec) {
        // In debug builds or the qatools flavor, a tool whose macAddress is "0" gets no dialog;
        // every other case shows it.
        if ((BuildConfig.BUILD_TYPE != "debug" && BuildConfig.FLAVOR != "qatools") || viewModel.tool.macAddress != "0") {
            // Result 3 calls stopMonitoring; any other result disconnects and leaves the screen.
            SelrimexDialogFragment.show(this, spec) { actionCode ->
                if (actionCode == 3)
                    viewModel.stopMonitoring()
                else
                    disconnectAndClose()
            }
        }
    }
}
