package app.util

/** Gives each item its place in the list as its order, through setOrder where getOrder reads another. */
fun <T> MutableList<T>.reorderItems(getOrder: (T) -> Int, setOrder: (T, Int) -> T) =
    forEachIndexed { index, item -> if (getOrder(item) != index) this[index] = setOrder(item, index) }
