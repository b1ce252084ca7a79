package com.selrimex.toolapp.helpers.tealium

enum class AccessoryGuideEventType(
    val eventName: String,
) {
    ROTARY("rotary"),
    OSC("osc"),
    VERSA("versa"),
    SAWS("saws"),
}
