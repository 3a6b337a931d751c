package androidx.compose.ui.adaptive.navigation

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A range of [Dp] values for constraining navigation bar width.
 *
 * @property min Minimum allowed value.
 * @property max Maximum allowed value.
 */
@Immutable
public data class DpRange(
    val min: Dp,
    val max: Dp,
) {
    /**
     * Coerces the given [value] to the range of [min] and [max].
     *
     * A negative [min] is treated as 0.dp, and a [max] below that lower bound
     * is raised to it.
     *
     * @param value The value to coerce.
     * @return The coerced value, or the lower bound if the range is inverted.
     */
    public fun coerceIn(value: Dp): Dp {
        // A negative lower bound is clamped to 0.dp first, so a width is never negative; for
        // example a min of -10.dp becomes 0.dp.
        val safeMin = if (min < 0.dp) 0.dp else min
        // Raising an inverted max keeps coerceIn from throwing; for example min 300.dp with max
        // 200.dp yields a fixed 300.dp.
        val safeMax = if (max < safeMin) safeMin else max
        return value.coerceIn(safeMin, safeMax)
    }

    public companion object {
        /**
         * Default navigation bar width range.
         * - min: 240.dp
         * - max: 432.dp
         */
        public val Default: DpRange = DpRange(
            min = 240.dp,
            max = 432.dp,
        )
    }
}
