/*
 * Accessory guide categories, each carrying the lowercase name sent as its event.
 */
package com.selrimex.toolapp.helpers.tealium

enum class AccessoryGuideEventType(
    @JvmField val eventName: String,
) {
    ROTARY("rotary"),
    OSC("osc"),
    VERSA("versa"),
    SAWS("saws"),
}
