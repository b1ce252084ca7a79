package com.selrimex.toolapp.constants

/**
 * Represents the state of the connection.
 */
enum class ConnectionState {
    /**
     * Declaration order fixes each constant's ordinal; reordering changes those values.
     */
    DISCONNECTED, CONNECTING, SEARCHING, ACCESS_TOKEN_REQUIRED, CONNECTED, HIBERNATION,
    // the pairing screen's states: before pairing starts, while the link is made, and while the tool asks for confirmation
    IDLE, PAIRING, AUTHORIZING
}
