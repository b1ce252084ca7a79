package com.selrimex.toolapp.constants

/**
 * Represents the state of the connection.
 */
enum class ConnectionState {
    /**
     * Declaration order fixes each constant's ordinal; reordering changes those values.
     */
    DISCONNECTED, CONNECTING, SEARCHING, ACCESS_TOKEN_REQUIRED, CONNECTED, HIBERNATION
}
