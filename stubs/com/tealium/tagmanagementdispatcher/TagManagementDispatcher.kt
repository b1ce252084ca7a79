// Stand-in for the Tealium tag management dispatcher module (not served by any registry); a name
// that a TealiumConfig lists, doing nothing itself.
package com.tealium.tagmanagementdispatcher

import com.tealium.core.DispatcherFactory

object TagManagementDispatcher : DispatcherFactory

/** A class of the dispatcher module under its obfuscated name; TypedHolder only holds one. */
class d
