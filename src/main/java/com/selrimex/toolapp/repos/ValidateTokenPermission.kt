/*
 * Creates the permission-failure exception and, on every call, stops the tool's access-token
 * observer as a side effect.
 */
package com.selrimex.toolapp.repos

import com.selrimex.toolapp.models.SelrimexTool

internal class ValidateTokenPermission(
    private val repo: BLEConnectionRepo,
    private val tool: SelrimexTool
) : () -> Exception {
    override fun invoke() = Exception("Unable to Retrieve Permission").apply {
        repo.stopObserving(
            tool.macAddress,
            "tool_access_token_observer"
        )
    }
}
