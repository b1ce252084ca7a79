/*
 * The top-level JSON shape, holding a description and a material list; unlike its parts, it is not
 * Parcelable.
 */
package com.selrimex.toolapp.models.material

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
data class Materials(
    @Json(name = "description") val description: String,
    @Json(name = "materials") val materials: List<Material>
)
