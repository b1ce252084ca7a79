package com.selrimex.toolapp.repos

import com.bosch.protobuf.sts.SmartToolServices
import com.selrimex.toolapp.models.SelrimexTool
import kotlinx.coroutines.channels.ProducerScope

/**
 * Registers under "tool_access_token_observer", the same tag RequestTokenPermission1 uses and
 * RequestTokenPermission2 stops.
 */
class BLEConnectionRepoValidateTokenPermission1(
    private val repo: BLEConnectionRepo,
    private val tool: SelrimexTool
) {
    suspend operator fun invoke(producer: ProducerScope<SmartToolServices.Sts_RestrictionLevel_t>) {
        repo.observeAccessToken(tool.macAddress, "tool_access_token_observer",
            BLEConnectionRepoValidateTokenPermission11(producer)
        )
    }
}
