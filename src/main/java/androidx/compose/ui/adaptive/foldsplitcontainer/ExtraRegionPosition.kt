package androidx.compose.ui.adaptive.foldsplitcontainer

/**
 * Defines the position of the extra region in the [FoldSplitContainer].
 *
 * This enum specifies where the extra region should be placed relative to the main region.
 *
 * @property TOP Places the extra region at the top and the main region below it.
 * @property BOTTOM Places the extra region at the bottom and the main region above it.
 */
enum class ExtraRegionPosition {
    /**
     * TOP is the default extraRegionPosition in ExpandedRegionLayoutOptions.
     */
    TOP,
    /**
     * Places the extra region below the main region.
     */
    BOTTOM,
}
