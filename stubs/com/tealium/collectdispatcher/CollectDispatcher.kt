// Stand-in for the Tealium collect dispatcher module (not served by any registry); a name that a
// TealiumConfig lists, doing nothing itself.
package com.tealium.collectdispatcher

import com.tealium.core.DispatcherFactory

object CollectDispatcher : DispatcherFactory
