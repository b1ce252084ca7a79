package util

import androidx.navigation.NavDirections
import navigation.NavTarget

/** The destination with this id (a tab's id is also its bottom bar item's id), without arguments. */
fun Int.toNavTarget(): NavTarget = NavTarget(null, this)

/** Directions straight to the destination with this id. */
fun navDirectionsTo(destinationId: Int): NavDirections = destinationId.toNavTarget()
