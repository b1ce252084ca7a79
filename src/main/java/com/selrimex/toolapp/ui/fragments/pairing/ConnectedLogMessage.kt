/*
 * Log text for an accepted access token, produced by invoking the object.
 */
package com.selrimex.toolapp.ui.fragments.pairing

object ConnectedLogMessage : () -> String {
    override fun invoke(): String {
        return "Connected with Access Token"
    }
}
