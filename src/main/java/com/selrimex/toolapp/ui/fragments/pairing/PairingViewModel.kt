package com.selrimex.toolapp.ui.fragments.pairing

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bosch.protobuf.sts.SmartToolServices
import com.selrimex.toolapp.constants.ConnectionState
import com.selrimex.toolapp.exceptions.PairingException
import com.selrimex.toolapp.helpers.logThrowable
import com.selrimex.toolapp.helpers.logWithDefaults
import com.selrimex.toolapp.models.SelrimexTool
import com.selrimex.toolapp.repos.BLEConnectionRepo
import com.selrimex.toolapp.repos.SelrimexToolRepo
import app.home.items.FailureResult
import app.home.items.Result
import app.home.items.SuccessResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Publishes CONNECTING, CONNECTED or an error for the current tool through the shared
 * connectionState.
 */
class PairingViewModel(
    private val bleConnectionRepo: BLEConnectionRepo,
    private val selrimexToolRepo: SelrimexToolRepo,
    private val connectionState: MutableLiveData<Result<ConnectionState>> = MutableLiveData(SuccessResult(ConnectionState.IDLE))
) : ViewModel() {

    /** The tool being paired; the pairing screen sets it from its arguments. */
    lateinit var tool: SelrimexTool

    val state: LiveData<Result<ConnectionState>> get() = connectionState

    /** The tool being paired, under the name the pairing screen reads it by once it is connected. */
    val connectedTool get() = tool

    val pairingRepository get() = bleConnectionRepo

    private fun currentTool() = tool

    fun startPairing() = attemptConnection()

    /**
     * A low session restriction means the tool accepted the app's access token, as the monitoring
     * flow reads it; any other level asks the tool for a new one.
     */
    private fun processAccessToken(restrictionLevel: SmartToolServices.Sts_RestrictionLevel_t) {
        SessionLogMessage(restrictionLevel)().logWithDefaults()
        if (restrictionLevel == SmartToolServices.Sts_RestrictionLevel_t.RESTRICTION_LEVEL_LOW) {
            ConnectedLogMessage().logWithDefaults()
            connectionState.value = SuccessResult(ConnectionState.CONNECTED)
        } else {
            PermissionLogMessage().logWithDefaults()
            // The screen asks the user to confirm on the tool and requests the token from there.
            connectionState.value = SuccessResult(ConnectionState.AUTHORIZING)
        }
    }

    // This function manages your connection flow from the BLE device connection to permission request
    private fun attemptConnection(count: Int = 0) {
        // Each retry launches a fresh coroutine and posts CONNECTING again.
        viewModelScope.launch {
            try {
                connectionState.value = SuccessResult(ConnectionState.CONNECTING)

                if (bleConnectionRepo.isConnected(currentTool())) {
                    processAccessToken(bleConnectionRepo.validateToken(currentTool()))
                } else {
                    "disconnect existing tools".logWithDefaults()

                    // Marks every stored connected tool as disconnected before a new BLE
                    // connection starts.
                    selrimexToolRepo.getConnectedTools().forEach { tool ->
                        tool.isConnected = false
                        selrimexToolRepo.setTool(tool)
                    }

                    "ble pairing connection flow: \"begin ble connection\"".logWithDefaults()

                    processAccessToken(bleConnectionRepo.connect(tool = currentTool()))
                }
            } catch (e: Exception) {
                // A cleared view model stops here, with no retry, disconnect or failure.
                if (e is CancellationException) throw e
                // Retries while count is 0 to 2, so there are at most four attempts in all. A
                // rejected access token is never retried.
                if (count <= 2 && e !is PairingException.AccessTokenFailed) {
                    attemptConnection(count + 1)
                } else {
                    // Drops the BLE link to the tool before the failure is published.
                    bleConnectionRepo.disconnect(currentTool())
                    e.logThrowable("attemptConnection")
                    // The original exception is kept inside ConnectionFailed.
                    connectionState.value = FailureResult(PairingException.ConnectionFailed(e))
                }
            }
        }
    }

    fun attemptRequestAccessToken() {
        viewModelScope.launch {
            try {
                bleConnectionRepo.requestToken(currentTool()).let {
                    // A false reply becomes AccessTokenFailed, while a thrown exception is
                    // published as it is.
                    if (it) {
                        Log.d("attemptAccessToken", "Now Connected with Access Token")
                        connectionState.value = SuccessResult(ConnectionState.CONNECTED)
                    } else {
                        Log.d("attemptAccessToken", "Error requesting permission...")
                        connectionState.value = FailureResult(PairingException.AccessTokenFailed)
                    }
                }
            } catch (e: Exception) {
                Log.d("attemptAccessToken", "error: ${e.message}")
                connectionState.value = FailureResult(e)
            }
        }
    }
}
