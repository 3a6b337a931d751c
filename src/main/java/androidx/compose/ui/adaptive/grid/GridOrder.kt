package androidx.compose.ui.adaptive.grid

import androidx.compose.runtime.Immutable

/**
 * Controls the visual order of an item within a layout. Lower values are placed first.
 *
 * Use [GridOrder] to reorder items without changing their position in the data. Configure it
 * responsively to, for example, move the main content before the sidebar on small screens. Inherits
 * downward.
 *
 * Example: `GridOrder(xs = 2, lg = 1)` — In the main content column, moves before the sidebar
 * starting at `lg`.
 *
 * @property xs Order value for extra-small screens and larger (base).
 * @property sm Order value for small screens and larger.
 * @property md Order value for medium screens and larger.
 * @property lg Order value for large screens and larger.
 * @property xl Order value for extra-large screens and larger.
 * @property xxl Order value for extra-extra-large screens and larger.
 */
@Immutable
data class GridOrder(
    val xs: Int? = null,
    val sm: Int? = null,
    val md: Int? = null,
    val lg: Int? = null,
    val xl: Int? = null,
    val xxl: Int? = null,
) {
    /**
     * Lazily resolved array indexed by GridBreakpoint ordinal, which assumes its size covers every
     * breakpoint. Unlike GridOffset, values are not clamped, so negative orders are allowed and
     * sort before zero.
     */
    private val resolved: IntArray by
        lazy {
            resolveBidirectionalInt(DEFAULT_ZERO_VALUES, xs, sm, md, lg, xl, xxl)
        }

    /** Returns the effective order value for the given [breakpoint]. */
    fun valueFor(breakpoint: GridBreakpoint): Int = resolved[breakpoint.ordinal]

    /** True if an order was configured for any breakpoint, even if it's zero. */
    fun isConfigured(): Boolean =
        xs != null || sm != null || md != null || lg != null || xl != null || xxl != null

    /**
     * Sets only xs, and the other breakpoints inherit it. The result counts as configured even for
     * zero, so it sorts differently from a default GridOrder().
     */
    companion object {
        /** Creates a [GridOrder] with the same [value] for all breakpoints. */
        fun fromInt(value: Int) = GridOrder(value)
    }
}
