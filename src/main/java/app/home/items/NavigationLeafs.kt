package app.home.items

import androidx.navigation.NavDirections

/** A back stack entry of a tab that nothing was opened on top of yet. */
fun NavigationLeaf(direction: NavDirections?): NavigationLeaf = NavigationLeaf(direction, null, 0)
