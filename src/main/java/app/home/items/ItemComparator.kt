/*
 * Ranks rows by kind; any item of another kind sorts last.
 */
package app.home.items

/**
 * The bit finder page's order: the selection card, the divider, the header, the description, then
 * the projects; rows of one kind keep the order they were given in.
 */
object ItemComparator : Comparator<Item> {
    private fun rank(item: Item) = when (item) {
        is MaterialSelectionItem -> 0
        is DividerItem -> 1
        is HeaderItem -> 2
        is DescriptionItem -> 3
        is ProjectItem -> 4
        else -> 5
    }

    /**
     * Ranks run from 0 to 5, so the subtraction cannot overflow; rows of one kind keep their order
     * because Kotlin's sortedWith is stable.
     */
    override fun compare(a: Item, b: Item) = rank(a) - rank(b)
}
