/*
 * Models the speed check pages, their tiles and the Next button's state. Material, Application and
 * AccessoryType can't be instantiated; each only exposes an INSTANCE field that aliases one of the
 * three page objects. INSTANCE lookups therefore reach the same singletons, and identity
 * comparisons match either name.
 */
package pages

/** The speed check's three pages, in order: material, application, accessory type. */
sealed class SpeedCheckPage(@JvmField val index: Int) {
    /**
     * index follows the pages' order, starting at 0.
     */
    object MaterialPage : SpeedCheckPage(0)

    object ApplicationPage : SpeedCheckPage(1)

    object AccessoryPage : SpeedCheckPage(2)

    /** The click listener's names for the same three pages. */
    class Material private constructor() {
        companion object {
            @JvmField val INSTANCE: SpeedCheckPage = MaterialPage
        }
    }

    class Application private constructor() {
        companion object {
            @JvmField val INSTANCE: SpeedCheckPage = ApplicationPage
        }
    }

    class AccessoryType private constructor() {
        companion object {
            @JvmField val INSTANCE: SpeedCheckPage = AccessoryPage
        }
    }
}

/** A tile of a speed check page: its catalog name, colour and image name, its place, whether it is chosen. */
data class MaterialItem(
    @JvmField val title: String,
    @JvmField val color: Int,
    @JvmField val image: String?,
    @JvmField val index: Int,
    @JvmField val selected: Boolean
) {
    /** The tile's place, under the name the fragment reads. */
    val position: Int get() = index
}

/** The tiles of one page. */
data class PageItems(@JvmField val page: SpeedCheckPage, @JvmField val items: List<MaterialItem>)

/** The Next button: enabled once a tile of the page is chosen. */
data class NextButtonState(@JvmField val enabled: Boolean, @JvmField val page: SpeedCheckPage)
