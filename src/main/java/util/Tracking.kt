/*
 * Builds one payload per event, with the category always and the three choices only for a speed
 * check selection; the ScreenEvent check then picks the Tealium type.
 */
package util

import app.analytics.AnalyticsEvent
import app.analytics.ConsentUpdater
import com.tealium.core.TealiumEvent
import com.tealium.core.TealiumView

/**
 * Sends the event to the tracker that SelrimexApp set up (ConsentUpdater.tealium), which holds it
 * to the consent ConsentUpdater applied: a screen event as a view, any other as an event named by
 * its eventName (SpeedCheckSelection, which has none, by its category, with its three choices).
 */
fun trackEvent(event: AnalyticsEvent) {
    // Until the tracker exists, events are dropped, not kept for later.
    val tealium = ConsentUpdater.tealium ?: return
    val data = mutableMapOf<String, Any>("event_category" to event.category)
    if (event is AnalyticsEvent.ActionEvent.SpeedCheckSelection) {
        data += mapOf("material" to event.material, "application" to event.application, "type" to event.type)
    }
    tealium.track(
        if (event is AnalyticsEvent.ScreenEvent) TealiumView(event.eventName, data)
        else TealiumEvent(event.eventName ?: event.category, data)
    )
}
