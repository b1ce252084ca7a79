/*
 * Its invoke has the shape of deferAsyncLimited's operation. It registers a
 * RequestedRestrictionLevelObserver on the tool's access token messages, so the levels it forwards
 * reach producer.
 */
package com.selrimex.toolapp.repos

import com.bosch.protobuf.sts.SmartToolServices
import com.selrimex.toolapp.models.SelrimexTool
import kotlinx.coroutines.channels.ProducerScope

/**
 * Registers under "tool_access_token_observer", the same tag used by ObserveValidatedTokenPermission and
 * by the stop call in RequestTokenPermissionTimeout.
 */
class ObserveRequestedTokenPermission(
    private val repo: BLEConnectionRepo,
    private val tool: SelrimexTool
) {
    /**
     * Registration only: the value arrives later, through the observer.
     */
    suspend operator fun invoke(producer: ProducerScope<SmartToolServices.Sts_RestrictionLevel_t>) {
        repo.observeAccessToken(tool.macAddress, "tool_access_token_observer",
            RequestedRestrictionLevelObserver(producer)
        )
    }
}
