/*
 * Enumerates one plain speed-check kind and four bit-find kinds.
 */
package com.selrimex.toolapp.models

enum class SpeedCheckType {
    SPEED_CHECK,
    BIT_FIND_MATERIAL,
    BIT_FIND_APPLICATION,
    BIT_FIND_TYPE,
    BIT_FIND_TYPE_ALL
}
