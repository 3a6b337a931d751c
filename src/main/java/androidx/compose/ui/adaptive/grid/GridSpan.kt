package androidx.compose.ui.adaptive.grid

import androidx.compose.runtime.Immutable

/**
 * Per-breakpoint rules for a grid item's column span. Breakpoints left `null` are resolved
 * from the configured ones together with [DEFAULT_SPAN_VALUES]; resolved values are clamped
 * to at least `0`.
 *
 * @property xs Span column count at the xs breakpoint.
 * @property sm Span column count at the sm breakpoint.
 * @property md Span column count at the md breakpoint.
 * @property lg Span column count at the lg breakpoint.
 * @property xl Span column count at the xl breakpoint.
 * @property xxl Span column count at the xxl breakpoint.
 */
@Immutable
data class GridSpan(
    val xs: Int? = null,
    val sm: Int? = null,
    val md: Int? = null,
    val lg: Int? = null,
    val xl: Int? = null,
    val xxl: Int? = null,
) {
    /**
     * Looks up the resolved table by the breakpoint's ordinal, so the entries in GridBreakpoint
     * must stay in the same xs-to-xxl order as the arguments passed to resolveBidirectionalInt.
     * Negative values become 0.
     */
    fun valueFor(breakpoint: GridBreakpoint): Int =
        resolved[breakpoint.ordinal].coerceAtLeast(0)

    /**
     * Whether the caller customised the span at any breakpoint (i.e. at least one tier is
     * non-`null`).
     */
    val isConfigured: Boolean
        get() =
            xs != null ||
                sm != null ||
                md != null ||
                lg != null ||
                xl != null ||
                xxl != null

    /**
     * Computed once on first use and then reused. This is safe to cache because every tier is a
     * read-only val on an immutable class.
     */
    private val resolved: IntArray by lazy {
        resolveBidirectionalInt(
            DEFAULT_SPAN_VALUES,
            xs,
            sm,
            md,
            lg,
            xl,
            xxl,
        )
    }

    /**
     * fromInt sets only xs. The other tiers are left null and are filled in during resolution.
     */
    companion object {
        /**
         * Creates a span with only [xs] set to [value], clamped to at least `0`.
         */
        fun fromInt(value: Int): GridSpan = GridSpan(xs = value.coerceAtLeast(0))
    }
}
