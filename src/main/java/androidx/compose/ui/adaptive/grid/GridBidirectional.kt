/*
 * Resolves six-slot per-breakpoint settings, ordered XS to XXL as in GridBreakpoint: each unset
 * slot takes the nearest set value above it, else the nearest set value below it, else its
 * default, through two shared borrow helpers. It also derives an item's pixel width from its
 * column span and validates lists of breakpoint thresholds.
 */
package androidx.compose.ui.adaptive.grid

import androidx.compose.ui.unit.Dp

internal val DEFAULT_COLUMN_VALUES = intArrayOf(2, 4, 8, 12, 12, 12)

internal val DEFAULT_ZERO_VALUES = intArrayOf(0, 0, 0, 0, 0, 0)

internal val DEFAULT_SPAN_VALUES = intArrayOf(1, 1, 1, 1, 1, 1)

internal fun resolveBidirectionalInt(
    defaults: IntArray,
    xs: Int? = null,
    sm: Int? = null,
    md: Int? = null,
    lg: Int? = null,
    xl: Int? = null,
    xxl: Int? = null
): IntArray = resolveBidirectionalInt(defaults, arrayOf(xs, sm, md, lg, xl, xxl))

internal fun resolveBidirectionalInt(defaults: IntArray, values: Array<Int?>): IntArray {
    // Both arrays must hold one entry per GridBreakpoint, or require throws
    // IllegalArgumentException.
    require(defaults.size == GridBreakpoint.entries.size)
    require(values.size == GridBreakpoint.entries.size)

    // Example: with only sm=4 and xl=10 set, xs borrows 4 upward from sm, md and lg take 10 from
    // xl, and xxl borrows 10 downward from xl; the defaults apply only when all six slots are
    // null.
    return IntArray(GridBreakpoint.entries.size) { index ->
        values[index]
            ?: borrowFromLargerBreakpoint(values, index)
            ?: borrowFromSmallerBreakpoint(values, index)
            ?: defaults[index]
    }
}

internal fun resolveBidirectionalDp(
    defaults: Array<Dp>,
    xs: Dp? = null,
    sm: Dp? = null,
    md: Dp? = null,
    lg: Dp? = null,
    xl: Dp? = null,
    xxl: Dp? = null
): Array<Dp> = resolveBidirectionalDp(defaults, arrayOf(xs, sm, md, lg, xl, xxl))

internal fun resolveBidirectionalDp(
    defaults: Array<Dp>,
    values: Array<Dp?>
): Array<Dp> {
    require(defaults.size == GridBreakpoint.entries.size)
    require(values.size == GridBreakpoint.entries.size)

    return Array(GridBreakpoint.entries.size) { defaults[it] }.also { resolved ->
        for (index in resolved.indices) {
            resolved[index] = values[index]
                ?: borrowFromLargerBreakpoint(values, index)
                ?: borrowFromSmallerBreakpoint(values, index)
                ?: defaults[index]
        }
    }
}

private fun <T> borrowFromLargerBreakpoint(values: Array<T?>, index: Int): T? {
    for (largerIndex in (index + 1) until values.size) {
        val value = values[largerIndex]
        if (value != null) return value
    }
    return null
}

private fun <T> borrowFromSmallerBreakpoint(values: Array<T?>, index: Int): T? {
    for (smallerIndex in (index - 1) downTo 0) {
        val value = values[smallerIndex]
        if (value != null) return value
    }
    return null
}

internal fun proportionalSpanWidth(
    availableWidth: Int,
    span: Int,
    totalColumns: Int,
    gutterPx: Int
): Int {
    return if (totalColumns <= 0 || span <= 0) 0 else {
        // Example: 1000 px, span 3 of 12 columns and a 16 px gutter give 1000*3/12 = 250, plus 2
        // inner gutters = 282; the integer division truncates.
        val guttersInItem = ((span - 1).coerceAtLeast(0)) * gutterPx
        ((availableWidth * span) / totalColumns + guttersInItem).coerceAtLeast(0)
    }
}

internal fun sanitizeGridThresholds(
    thresholds: List<Float>,
    fallback: List<Float>
): List<Float> {
    // Keeps at most five boundaries, and returns fallback for an empty, non-positive or not
    // strictly ascending list.
    val effective = thresholds.take(GridBreakpoint.entries.size - 1)
    if (effective.isEmpty()) return fallback
    if (effective.any { it <= 0f }) return fallback

    for (index in 1 until effective.size) {
        if (effective[index] <= effective[index - 1]) return fallback
    }

    return effective
}
