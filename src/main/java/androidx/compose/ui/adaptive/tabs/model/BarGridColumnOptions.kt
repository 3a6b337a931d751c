package androidx.compose.ui.adaptive.tabs.model

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Responsive grid configuration that divides the ActionBar and ContentBar
 * into column-based layouts analogous to CSS Grid / Bootstrap 12-column system.
 *
 * A strip spanning `columnSpan` columns is `columnSpan * columnWidth + (columnSpan - 1) * gutter` wide.
 *
 * Breakpoints:
 * - `xs` — width < sm threshold
 * - `sm` — width ≥ sm threshold
 * - `md` — width ≥ md threshold
 * - `lg` — width ≥ lg threshold
 *
 * @property xs Column count for narrow phones; -1 = unset
 * @property sm Column count for large phones; -1 = unset
 * @property md Column count for tablets; -1 = unset
 * @property lg Column count for expanded devices; -1 = unset
 * @property gutter Horizontal gap between grid columns
 * @property margin Padding on the leading/trailing edges of the bar
 * @property columnSpan Number of columns a bar strip spans; -1 = full width
 */
@Immutable
data class BarGridColumnOptions(
    val xs: Int = -1,
    val sm: Int = -1,
    val md: Int = -1,
    val lg: Int = -1,
    val gutter: Dp = 0.dp,
    val margin: Dp = 0.dp,
    val columnSpan: Int = -1
) {
    /**
     * Breakpoints are checked from widest down, so the largest set count whose threshold is met
     * wins. Counts of zero or less are skipped, and the result is -1 when none applies.
     */
    fun resolveColumnCount(containerWidthDp: Float): Int = when {
        lg > 0 && containerWidthDp >= GridBreakpointThresholdLg -> lg
        md > 0 && containerWidthDp >= GridBreakpointThresholdMd -> md
        sm > 0 && containerWidthDp >= GridBreakpointThresholdSm -> sm
        // xs applies only below the sm threshold, so a wide container with only xs set still
        // resolves to -1.
        xs > 0 && containerWidthDp < GridBreakpointThresholdSm -> xs
        else -> -1
    }

    fun columnWidth(containerWidth: Dp, columnCount: Int): Dp {
        if (columnCount <= 0) return 0.dp
        // Two margins and one gutter fewer than the columns are taken out first. For example,
        // 360dp wide, 16dp margin, 8dp gutter and 4 columns leaves 304dp, so each column is 76dp.
        val available = containerWidth - margin * 2 - gutter * (columnCount - 1).coerceAtLeast(0)
        return (available / columnCount).coerceAtLeast(0.dp)
    }

    fun stripWidth(containerWidth: Dp, columnCount: Int, span: Int): Dp {
        if (columnCount <= 0) return 0.dp
        val colW = columnWidth(containerWidth, columnCount)
        val effectiveSpan = when {
            // A span above the column count is clamped to it. A span of zero or less uses every
            // column.
            span > 0 -> span.coerceAtMost(columnCount)
            else -> columnCount
        }
        return colW * effectiveSpan + gutter * (effectiveSpan - 1).coerceAtLeast(0)
    }
}
