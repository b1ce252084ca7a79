/*
 * Log text written when the session restriction level is not low.
 */
package com.selrimex.toolapp.ui.fragments.pairing

object PermissionLogMessage : () -> String {
    override fun invoke(): String {
        return "Connected, but needs correct permission. About to request permission..."
    }
}
