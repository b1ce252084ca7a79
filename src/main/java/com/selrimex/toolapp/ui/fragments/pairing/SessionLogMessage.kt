/*
 * Wraps one session restriction level and formats it as a log line when invoked.
 */
package com.selrimex.toolapp.ui.fragments.pairing

import com.bosch.protobuf.sts.SmartToolServices

class SessionLogMessage(val restrictionLevel: SmartToolServices.Sts_RestrictionLevel_t) :
    () -> String {
    override fun invoke(): String {
        return "session: $restrictionLevel"
    }
}
