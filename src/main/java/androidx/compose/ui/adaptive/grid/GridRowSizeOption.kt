package androidx.compose.ui.adaptive.grid

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Row size in [Dp], set per [GridBreakpoint].
 * Unset breakpoints are filled in by [resolveBidirectionalDp].
 */
@Immutable
data class GridRowSizeOption(
    val xs: Dp? = null,
    val sm: Dp? = null,
    val md: Dp? = null,
    val lg: Dp? = null,
    val xl: Dp? = null,
    val xxl: Dp? = null
) {
    /**
     * Resolved once on first use; unset breakpoints take values from set neighbours, with zero as
     * the starting value.
     */
    private val resolved: Array<Dp> by lazy {
        resolveBidirectionalDp(
            Array(GridBreakpoint.entries.size) { 0.dp },
            xs, sm, md, lg, xl, xxl
        )
    }

    /**
     * Negative sizes are clamped to zero.
     */
    fun valueFor(breakpoint: GridBreakpoint): Dp = resolved[breakpoint.ordinal].coerceAtLeast(0.dp)
}
