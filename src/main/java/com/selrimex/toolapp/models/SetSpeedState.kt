package com.selrimex.toolapp.models

/**
 * Outcome of a set-speed attempt; NOT_CHANGED is kept distinct from FAILURE.
 */
enum class SetSpeedState {
    SUCCESS,
    FAILURE,
    NOT_CHANGED,
    SPEED_REQUESTED;

    /** The tool details screen's names: what it does with each outcome. */
    companion object {
        /** The speed was set: the confirm dialog goes away. */
        val DialogDismissed = SUCCESS
        val Failed = FAILURE
        val SpeedNotChanged = NOT_CHANGED
        /** The request is on its way: the user is asked to confirm on the tool. */
        val StartPrompt = SPEED_REQUESTED
    }
}
