/*
 * Fits deferAsyncLimited's onTimeout, which throws the returned exception. The observer is stopped
 * before that exception reaches the waiting caller.
 */
package com.selrimex.toolapp.repos

import com.selrimex.toolapp.models.SelrimexTool

class RequestTokenPermissionTimeout(
    private val repo: BLEConnectionRepo,
    private val tool : SelrimexTool
) : () -> Exception {
    /**
     * Stops the access token observer, then returns the exception instead of throwing it.
     */
    override fun invoke(): Exception {
        repo.stopObserving(tool.macAddress, "tool_access_token_observer")
        return Exception("Unable to Retrieve Permission")
    }
}
