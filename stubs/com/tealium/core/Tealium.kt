// Stand-in for the Tealium tracking SDK's core (com.tealium.core; not served by any registry): the
// tracker that SelrimexApp creates, its config, and the consent manager that ConsentUpdater sets.
// Tracked events are kept in `dispatched` instead of being sent to Tealium's servers.
package com.tealium.core

import android.app.Application
import com.tealium.core.consent.ConsentManager
import com.tealium.core.consent.ConsentStatus
import com.tealium.core.consent.consentManagerPolicy

/**
 * Only QA here; the SDK's Environment also has DEV and PROD.
 */
enum class Environment(@JvmField val value: String) { QA("qa") }

/**
 * Only QA here; the SDK's LogLevel also has DEV, PROD and SILENT.
 */
enum class LogLevel { QA }

object Logger {
    var logLevel: LogLevel? = null
}

/** A dispatcher module that a config names (tag management, collect). */
interface DispatcherFactory

class TealiumConfig(
    @JvmField val application: Application,
    @JvmField val accountName: String,
    @JvmField val profileName: String,
    @JvmField val environment: Environment,
    val dispatchers: MutableSet<DispatcherFactory> = mutableSetOf()
) {
    /** Module settings by key, e.g. the consent policy. */
    val options = mutableMapOf<String, Any>()
}

/** One tracked call: an action event or a screen view, with its data. */
open class Dispatch(val name: String, val data: Map<String, Any>?)

class TealiumEvent(eventName: String, data: Map<String, Any>? = null) : Dispatch(eventName, data)

class TealiumView(viewName: String, data: Map<String, Any>? = null) : Dispatch(viewName, data)

/**
 * With a consent policy, events wait while the user's consent is unknown, go out once it is given
 * and are dropped once it is refused; without one, every event goes out.
 */
class Tealium private constructor(val key: String, val config: TealiumConfig) {
    /** The events that went out, oldest first. */
    val dispatched = mutableListOf<Dispatch>()
    private val queued = mutableListOf<Dispatch>()

    val consentManager = ConsentManager { status ->
        if (status == ConsentStatus.CONSENTED) dispatched += queued
        if (status != ConsentStatus.UNKNOWN) queued.clear()
    }

    fun track(dispatch: Dispatch) {
        val status = consentManager.userConsentStatus
        if (config.consentManagerPolicy == null || status == ConsentStatus.CONSENTED) {
            dispatched += dispatch
        } else if (status == ConsentStatus.UNKNOWN) {
            queued += dispatch
        }
    }

    companion object {
        fun create(key: String, config: TealiumConfig): Tealium = Tealium(key, config)
    }
}
