package androidx.compose.ui.adaptive.grid

import androidx.compose.ui.layout.Measurable

/**
 * Metadata captured for a grid item before it is measured.
 *
 * @property widthForItem Width in pixels the item is measured with.
 * @property verticalAlign Where the item sits along the row's cross axis.
 */
internal data class PendingGridItem(
    val index: Int,
    val measurable: Measurable,
    val span: Int,
    val offset: Int,
    val startColumn: Int = 0,
    val widthForItem: Int,
    val verticalAlign: GridVerticalAlign,
    /** Sort order of the item. */
    val order: Int,
    /** Whether the caller explicitly set this item's [order]. */
    val orderConfigured: Boolean,
)
