/*
 * Scanning failures tied to a tool; the tool's toString() becomes the message of the cause.
 */
package com.selrimex.toolapp.exceptions

import app.home.items.MacAddressSource

sealed class ScanningException(detail: String, cause: Exception?): Exception("ScanningException: $detail", cause) {
    class UnableToFindTool(tool: MacAddressSource) : ScanningException("Unable to find tool error", Exception(tool.toString()))
    /**
     * The tool is only a constructor parameter, so it is not kept as a property on the exception.
     */
    class LongTermHibernation(tool: MacAddressSource) : ScanningException("The tool has been hibernating for an extended period of time. Disconnecting...", Exception(tool.toString()))
}
