package com.selrimex.toolapp.models.material

import androidx.annotation.Keep
import k6.e_2

/**
 * Unlike the types it holds, this wrapper is not Parcelable.
 */
@Keep
data class Materials(
    @e_2(name = "description") val description: String,
    @e_2(name = "materials") val materials: List<Material>
)
