/*
 * Holds optional column counts per breakpoint, resolved once lazily against the default counts 2,
 * 4, 8, 12, 12, 12.
 */
package androidx.compose.ui.adaptive.grid

import androidx.compose.runtime.Immutable

@Immutable
data class GridColumns(
    val xs: Int? = null,
    val sm: Int? = null,
    val md: Int? = null,
    val lg: Int? = null,
    val xl: Int? = null,
    val xxl: Int? = null,
) {
    private val resolved: IntArray by lazy {
        resolveBidirectionalInt(
            defaults = DEFAULT_COLUMN_VALUES,
            xs = xs,
            sm = sm,
            md = md,
            lg = lg,
            xl = xl,
            xxl = xxl,
        )
    }

    /**
     * Results below 1, such as an explicit 0, are raised to 1.
     */
    fun valueFor(breakpoint: GridBreakpoint): Int = resolved[breakpoint.ordinal].coerceAtLeast(1)

    companion object {
        // Only xs is set, so every larger breakpoint borrows it downward.
        fun fromInt(value: Int): GridColumns = GridColumns(value.coerceAtLeast(1))
    }
}
