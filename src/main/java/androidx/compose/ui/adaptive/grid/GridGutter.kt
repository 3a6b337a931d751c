package androidx.compose.ui.adaptive.grid

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Spacing between rows and/or columns of a grid.
 *
 * @property x
 *   Horizontal gutter in [Dp]. Applies between grid columns. Used when [xOption] is null.
 * @property y
 *   Vertical gutter in [Dp]. Applies between items vertically. Used when [yOption] is null.
 * @property xOption
 *   Optional responsive horizontal gutter as a [GridRowSizeOption].
 * @property yOption
 *   Optional responsive vertical gutter as a [GridRowSizeOption].
 */
@Immutable
data class GridGutter(
    val x: Dp = 0.dp,
    val y: Dp = 0.dp,
    val xOption: GridRowSizeOption? = null,
    val yOption: GridRowSizeOption? = null,
) {
    /** Returns the effective [x] spacing for the given [breakpoint]. */
    fun getX(breakpoint: GridBreakpoint): Dp = xOption?.valueFor(breakpoint) ?: x

    /** Returns the effective [y] spacing for the given [breakpoint]. */
    fun getY(breakpoint: GridBreakpoint): Dp = yOption?.valueFor(breakpoint) ?: y

    /**
     * Both factories leave the unused field at its default, so uniform sets only x and y, and
     * uniformResponsive leaves x and y at 0.dp, which is never read because the options take
     * precedence.
     */
    companion object {
        /** Creates a gutter with the same spacing on both axes. */
        fun uniform(value: Dp) = GridGutter(value, value, null, null)

        /** Creates a gutter with the same responsive spacing on both axes. */
        fun uniformResponsive(option: GridRowSizeOption) =
            GridGutter(xOption = option, yOption = option)
    }
}
