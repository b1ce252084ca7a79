package com.selrimex.toolapp.models

/**
 * Outcome of a set-speed attempt; NOT_CHANGED is kept distinct from FAILURE.
 */
enum class SetSpeedState {
    SUCCESS,
    FAILURE,
    NOT_CHANGED,
    SPEED_REQUESTED
}
