/*
 * Wraps one object in target and records its kind as an integer code in type, set by whichever
 * constructor ran: 0 view overlay, 3 event router, 4 application, 5 a d, 6 list, 7 settings, 8
 * connection pool, 9 route set, and for other codes given to the marker constructor a byte stream.
 * Each method casts target to the kind it needs, so calls must match the constructor used or the
 * cast throws ClassCastException. The network checks read the connectivity service through an
 * Application target, so they work only on holders built from an Application.
 */
package app.holder

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import kotlin.jvm.internal.DefaultConstructorMarker
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroupOverlay
import okhttp3.Route
import okhttp3.ConnectionPool
import java.io.ByteArrayOutputStream
import java.util.Collections
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit
import events.EventRouter
import okhttp3.internal.http2.Settings
import com.tealium.tagmanagementdispatcher.d
import network.NetworkProbe
import connection.ConnectionSource

/**
 * Holds one of several kinds of objects; [type] tells which kind [target] is.
 */
class TypedHolder : NetworkProbe, ConnectionSource {

    @JvmField
    val target: Any
    @JvmField
    var type: Int

    /**
     * Type 8 holds a default pool, type 9 a set of routes, any other type a byte stream.
     */
    constructor(type: Int, marker: DefaultConstructorMarker?) {
        this.type = type
        // Code 8 here builds the same pool as the three-argument constructor, with 5 idle
        // connections kept alive 5 minutes; the marker argument is never read.
        this.target = when (type) {
            8 -> ConnectionPool(5, 5L, TimeUnit.MINUTES)
            9 -> LinkedHashSet<Route>()
            else -> ByteArrayOutputStream()
        }
    }

    constructor(application: Application) {
        this.target = application
        this.type = 4
    }

    constructor(eventRouter: EventRouter) {
        this.target = eventRouter
        this.type = 3
    }

    constructor(group: ViewGroup) {
        // Stores the group's overlay rather than the group itself, so removeView acts on views
        // drawn in the overlay.
        this.target = group.overlay
        this.type = 0
    }

    constructor(client: d) {
        this.target = client
        this.type = 5
    }

    constructor(capacity: Int) {
        this.target = ArrayList<Any?>(capacity)
        this.type = 6
    }

    constructor(settings: Settings) {
        this.target = settings
        this.type = 7
    }

    constructor(maxSize: Int, keepAlive: Long, timeUnit: TimeUnit) {
        this.target = ConnectionPool(maxSize, keepAlive, timeUnit)
        this.type = 8
    }


    fun addAll(items: Any?) {
        if (items == null)
            return
        val holder = this.target
        if (items is Array<*>) {
            if (items.isNotEmpty()) {
                with(holder as ArrayList<Any?>) {
                    // Reserves room once before copying; for example, a list of 2 spread with a
                    // 3-item array reserves 5.
                    this.ensureCapacity(this.size + items.size)
                    Collections.addAll(this, *items)
                }
            }
            return
        } else if (items is Collection<*>) {
            (holder as ArrayList<Any?>).addAll(items)
            return
        } else if (items is Iterable<*>) {
            // Collections are handled first with a bulk addAll; plain iterables and iterators
            // expose no size, so their elements are copied one at a time.
            for (item in items) (holder as ArrayList<Any?>).add(item)
            return
        } else if (items is Iterator<*>) {
            val it = items as Iterator<*>
            while (it.hasNext()) {
                (holder as ArrayList<Any?>).add(it.next())
            }

            return
        } else {
            // Any other non-null value, such as a single String, is rejected rather than added;
            // single values go through addItem.
            throw UnsupportedOperationException("Don't know how to spread " + items.javaClass)
        }
    }

    /**
     * Locks this holder, so removals from the unsynchronized LinkedHashSet run one at a time.
     */
    @Synchronized
    fun removeRoute(route: Route) {
        (this.target as MutableSet<Route>).remove(route)
    }

    fun writeBytes(vararg bytes: Int) {
        val streamImpl = this.target as ByteArrayOutputStream
        // Each write keeps only the low eight bits of the value, so 300 is stored as 44.
        for (i in bytes)
            streamImpl.write(i)
    }


    fun addItem(item: Any?) {
        (this.target as ArrayList<Any?>).add(item)
    }

    fun removeView(view: View) {
        (this.target as ViewGroupOverlay).remove(view)
    }

    /**
     * Wifi is tested first, so a device with both links reports "wifi"; with wifi false and the
     * active network connected, the result is "cellular".
     */
    override fun getConnectionType(): String {
        return when {
            isWifiConnected() -> "wifi"
            isActiveNetworkConnected() -> "cellular"
            else -> "none"
        }
    }

    /**
     * Returns true if connected via WiFi.
     */
    override fun isWifiConnected(): Boolean {
        // When the type-based lookup returns null, the fold returns true if any network the
        // service lists reports connected.
        var networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)

        if (networkInfo != null) {
            return networkInfo.isConnected
        } else {
            return connectivityManager.allNetworks
                .fold(false) { acc, network ->
                    acc || (connectivityManager.getNetworkInfo(network)?.isConnected ?: false)
                }
        }
    }

    /**
     * Returns true if connected via the current active network, regardless of transport type.
     */
    override fun isActiveNetworkConnected(): Boolean {
        val networkInfo = connectivityManager.activeNetworkInfo
        // A null active network counts as not connected.
        return networkInfo?.isConnected ?: false
    }

    /**
     * Gets the [ConnectivityManager] for the application.
     */
    val connectivityManager: ConnectivityManager
        get() = (target as Application).getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Works only on list holders created by the capacity constructor.
     */
    val size get() = (this.target as ArrayList<*>).size


}
