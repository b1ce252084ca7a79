/*
 * Delegates NetworkProbe to a TypedHolder built from the application, and exposes its
 * active-network check as isConnected.
 */
package network

import android.app.Application
import app.holder.TypedHolder

/** Whether the device is online, for the web view before it loads a page: the application's own network probe. */
class ConnectivityProvider(application: Application) : NetworkProbe by TypedHolder(application) {
    fun isConnected() = isActiveNetworkConnected()
}
