package com.selrimex.toolapp.models.time

/**
 * zoneId holds an IANA zone name, as accepted by ZoneId.of.
 */
enum class TimeRegion(val zoneId: String) {
    NA_CENTRAL("America/Chicago")
}
