/*
 * Repository lookup failure that keeps the missing MAC address as its cause's message.
 */
package com.selrimex.toolapp.exceptions

sealed class ToolRepoException(detail: String, cause: Exception?): Exception("ToolRepoException: $detail", cause) {
    class ToolNotFound(macAddress: String): ToolRepoException("Unable to find tool error", Exception(macAddress))
}
