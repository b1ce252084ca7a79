/*
 * Buckets a 0–100 number into six strength levels.
 */
package com.bosch.ble.models

enum class BLEConnectionStrength(value: Int) {
    UNDEFINED(0),
    POOR(1),
    WEAK(2),
    MODERATE(3),
    STRONG(4),
    EXCELLENT(5);

    companion object {
        fun fromRssi(rssi: Int?): BLEConnectionStrength =
            when {
                // Bounds shared by two ranges go to the first matching branch, so 80 is EXCELLENT
                // and 60 is STRONG; null, negatives and values above 100 give UNDEFINED.
                rssi in (80..100) -> EXCELLENT
                rssi in (60..80) -> STRONG
                rssi in (40..60) -> MODERATE
                rssi in (20..40) -> WEAK
                rssi in (0..20) -> POOR
                else -> UNDEFINED
            }
    }
}
