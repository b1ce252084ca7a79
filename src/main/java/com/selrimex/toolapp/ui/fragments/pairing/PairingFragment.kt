/*
 * Runs the tool pairing screen: it watches the view model's connection state and, for each stage,
 * updates the title, the description and the video clip. IDLE starts pairing. CONNECTING and
 * PAIRING play a turn clip and then a looping wait clip. AUTHORIZING asks the user to confirm the
 * pairing. CONNECTED plays a success clip, then either closes the host or moves on to naming the
 * tool. Failures open a dialog that either retries or cancels. Two flags persist across state
 * changes: videoWaiting records whether the wait loop is loaded, and videoCompleted records
 * whether a clip has reached its end.
 */
package com.selrimex.toolapp.ui.fragments.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.analytics.AnalyticsEvent
import app.home.items.FailureResult
import app.home.items.LoadingResult
import app.home.items.Result
import app.home.items.SuccessResult
import util.trackEvent
import com.selrimex.toolapp.R
import com.selrimex.toolapp.constants.ConnectionState
import com.selrimex.toolapp.constants.DialogSpecs
import com.selrimex.toolapp.exceptions.PairingException
import com.selrimex.toolapp.extensions.delayAsync
import com.selrimex.toolapp.extensions.load
import com.selrimex.toolapp.ui.components.SelrimexNavFragment
import com.selrimex.toolapp.ui.components.alert.SelrimexDialogFragment
import com.selrimex.toolapp.ui.components.alert.SelrimexDialogSpec
import com.selrimex.toolapp.ui.components.alert.value
import kotlinx.coroutines.launch
import navargs.PairingFragmentArgs
import navhost.ClosableHost
import org.koin.androidx.viewmodel.ext.android.viewModel

class PairingFragment : SelrimexNavFragment<ClosableHost>() {
    private val navArgs by navArgs<PairingFragmentArgs>()

    private val viewModel: PairingViewModel by viewModel()

    /**
     * Set by displayWaiting and cleared on CONNECTED; displayTokenRequired reads it to choose
     * between reloading the wait loop and simply restarting the current clip.
     */
    private var videoWaiting =  false
    /**
     * Set from a clip's completion callback and passed to later load calls as startCompleted.
     */
    private var videoCompleted =  false


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_pairing, container, false)
        view.findViewById<ImageView>(R.id.btn_close).setOnClickListener {
            cancelPairing()
        }
        // The tool is assigned before the observer is attached, so startPairing in the IDLE branch
        // runs with it already set.
        viewModel.tool = navArgs.tool
        viewModel.state.observe(viewLifecycleOwner, stateObserver)
        return view
    }

    /**
     * Success results drive the screen stages, failure results open a dialog, and loading results
     * are ignored.
     */
    private val stateObserver: Observer<Result<ConnectionState>> = Observer {
        when (it) {
            is SuccessResult -> {
                when (it.result) {
                    ConnectionState.IDLE -> {
                        viewModel.startPairing()
                    }

                    ConnectionState.CONNECTING, ConnectionState.PAIRING -> {
                        requireView().apply {

                            findViewById<TextView>(R.id.txt_pairing_title).setText(R.string.title_connecting_to_tool)
                            findViewById<TextView>(R.id.txt_pairing_description).setText(R.string.message_connecting_to_tool)

                            val animView = findViewById<VideoView>(R.id.video_pairing)
                            // Once the turn clip is prepared, displayWaiting replaces it in the
                            // same view with the looping wait clip; on completion the view is
                            // paused and videoCompleted is set.
                            animView.load(R.raw.vid_8260_ecos_final_turn1_316_no_border, startCompleted = videoCompleted, onCompleted = {
                                videoCompleted = true
                                findViewById<VideoView>(R.id.video_pairing).pause()
                            }, onPrepared = {
                                displayWaiting()
                            })
                        }
                    }

                    ConnectionState.AUTHORIZING -> {

                        displayTokenRequired()
                    }

                    ConnectionState.CONNECTED -> {

                        trackEvent(AnalyticsEvent.ActionEvent.PairingLottieSuccess.instance)
                        // Cleared so that a later displayTokenRequired restarts the success clip
                        // instead of reloading the wait loop.
                        videoWaiting = false
                        requireView().apply {

                            findViewById<TextView>(R.id.txt_pairing_description).setText(R.string.message_success_pairing)

                            val animView = findViewById<VideoView>(R.id.video_pairing)
                            animView.load(R.raw.vid_8260_ecos_final_turn2_no_border, startCompleted = videoCompleted, onCompleted = {
                                videoCompleted = true
                            }, onPrepared = {
                                it.stop()
                                if (navArgs.isEdit) {
                                    host?.close()
                                } else {
                                    trackEvent(AnalyticsEvent.ActionEvent.PairingLottieName.instance)
                                    findNavController().navigate(R.id.action_pairingFragment_to_toolNameFragment, bundleOf("tool" to viewModel.connectedTool, "isEdit" to false))
                                }
                            })
                        }
                    }

                    else -> {}
                }
            }
            is FailureResult -> {
                val spec: SelrimexDialogSpec
                val callback: (which: Int) -> Unit
                // An access-token failure offers to confirm the pairing again, while any other
                // failure offers to restart pairing.
                if (it.exception is PairingException.AccessTokenFailed) {
                    spec = DialogSpecs.confirmPairingTimeout.value
                    callback = { which ->
                        if (which == 3) {
                            displayTokenRequired()
                        } else {
                            cancelPairing()
                        }
                    }

                } else {
                    spec = DialogSpecs.connectionFailed.value

                    callback = { which ->
                        if (which == 3) {
                            viewModel.startPairing()
                        } else {
                            cancelPairing()
                        }
                    }
                }
                SelrimexDialogFragment.show(
                    this@PairingFragment, spec, callback
                )
            }

            is LoadingResult -> {}
        }
    }

    /**
     * Requests an access token on every call, including retries from the timeout dialog. If the
     * wait loop was loaded, the video is made fully opaque and the loop reloaded; otherwise the
     * current clip is restarted after a 100 ms delay.
     */
    private fun displayTokenRequired() {
        trackEvent(AnalyticsEvent.ActionEvent.PairingLottieConfirm.instance)
        viewModel.attemptRequestAccessToken()
        val view = requireView()
        if (videoWaiting) {
            view.findViewById<VideoView>(R.id.video_pairing).alpha = 1f
            displayWaiting()
        } else {
            delayAsync(this@PairingFragment, 100) {
                view.findViewById<VideoView>(R.id.video_pairing).start()
            }
        }
        view.findViewById<TextView>(R.id.txt_pairing_title)
            .setText(R.string.title_confirm_pairing)
        view.findViewById<TextView>(R.id.txt_pairing_description)
            .setText(R.string.message_confirm_pairing)
    }

    /**
     * The host is closed only after disconnect returns inside the coroutine; launching from
     * lifecycleScope ties the coroutine to the fragment's lifecycle.
     */
    fun cancelPairing() = lifecycleScope.launch {
        viewModel.pairingRepository.disconnect(viewModel.connectedTool)
        host?.close()
    }

    /**
     * Marks the wait loop as shown before loading it, so displayTokenRequired reloads the loop
     * rather than restarting another clip.
     */
    private fun displayWaiting() {
        videoWaiting = true
        val animView = requireView().findViewById<VideoView>(R.id.video_pairing)
        animView.load(R.raw.vid_8260_ecos_final_wait_317_no_border, looping = true)
    }
}
