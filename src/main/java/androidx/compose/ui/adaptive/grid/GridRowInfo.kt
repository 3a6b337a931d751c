/*
 * One row of measured grid items, with its gutterXCount and a derived height.
 */
package androidx.compose.ui.adaptive.grid

internal data class GridRowInfo(
    val items: List<MeasuredGridItem>,
    val gutterXCount: Int = 0,
) {
    /**
     * The tallest placeable sets the height, and an empty row gives 0.
     */
    val height: Int = items.maxOfOrNull { it.placeable.height } ?: 0
}
