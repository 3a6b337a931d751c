package androidx.compose.ui.adaptive.grid

import androidx.compose.runtime.Immutable

/**
 * Column offset to shift an item to the right by `value * columnWidth`, per breakpoint. Inherits
 * downward.
 *
 * Example: `GridOffset(md = 2)` - From `md` onward, the item starts at column offset 2 (a gap), and
 * subsequent items flow after it.
 *
 * @property xs value for extra-small screens and larger (base).
 * @property sm value for small screens and larger.
 * @property md value for medium screens and larger.
 * @property lg value for large screens and larger.
 * @property xl value for extra-large screens and larger.
 * @property xxl value for extra-extra-large screens and larger.
 */
@Immutable
data class GridOffset(
    val xs: Int? = null,
    val sm: Int? = null,
    val md: Int? = null,
    val lg: Int? = null,
    val xl: Int? = null,
    val xxl: Int? = null,
) {
    /**
     * Resolved once per instance on first use; a data class with equal fields builds its own
     * array. Unset breakpoints fall back to DEFAULT_ZERO_VALUES through resolveBidirectionalInt.
     */
    private val resolved by lazy { resolveBidirectionalInt(DEFAULT_ZERO_VALUES, xs, sm, md, lg, xl, xxl) }

    /** Returns the effective offset for the given [breakpoint]. */
    fun valueFor(breakpoint: GridBreakpoint): Int = resolved[breakpoint.ordinal].coerceAtLeast(0)

    /**
     * fromInt only sets xs, so other breakpoints inherit it through resolution. Negative input
     * becomes 0 here, and valueFor also clamps to 0, so resolved negatives never reach layout.
     */
    companion object {
        /** Creates a [GridOffset] with the same [value] for all breakpoints. */
        fun fromInt(value: Int) = GridOffset(value.coerceAtLeast(0))
    }
}
