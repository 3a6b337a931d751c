package androidx.compose.ui.adaptive.tabs.bar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.adaptive.tabs.model.BarGridAlign
import androidx.compose.ui.adaptive.tabs.model.BarGridColumnOptions
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Column width for [strip][computeTabBarStripWidthFromGrid].
 */
fun computeGridColumnWidth(
    containerWidth: Dp,
    columnCount: Int,
    gutter: Dp = 0.dp,
    contentPaddingHorizontal: Dp = 0.dp,
): Dp {
    // A non-positive column count yields zero width rather than dividing by zero.
    if (columnCount <= 0) return 0.dp
    // Padding wider than the container clamps to zero instead of going negative.
    val inner = (containerWidth - contentPaddingHorizontal).coerceAtLeast(0.dp)
    // N columns have N-1 gutters between them, e.g. 4 columns with a 16dp gutter give 48dp.
    val totalGutter = gutter * (columnCount - 1).coerceAtLeast(0)
    val available = inner - totalGutter
    // Example: 360dp container, 24dp padding, 4 columns, 16dp gutter gives 336 - 48 = 288, so 72dp
    // per column. If the gutters exceed the inner width, the width is 0.
    return (available / columnCount).coerceAtLeast(0.dp)
}

/**
 * Strip width for Grid-related tabs: equals *columnSpan* columns plus inner gutters.
 */
fun computeTabBarStripWidthFromGrid(
    containerWidth: Dp,
    columnCount: Int,
    columnSpan: Int,
    gutter: Dp = 0.dp,
    contentPaddingHorizontal: Dp = 0.dp,
): Dp {
    if (columnCount <= 0 || columnSpan <= 0) return 0.dp
    val colW = computeGridColumnWidth(
        containerWidth,
        columnCount,
        gutter,
        contentPaddingHorizontal,
    )
    // The span is clamped to the column count, so the strip never exceeds the inner width.
    val span = columnSpan.coerceIn(1, columnCount)
    // Example: 72dp columns spanning 2 with a 16dp gutter give 72*2 + 16 = 160dp.
    return colW * span + gutter * (span - 1).coerceAtLeast(0)
}

fun tabBarParamsAlignedToGrid(
    containerWidthDp: Float,
    columnCount: Int,
    columnSpan: Int,
    gutter: Dp,
    barGridAlign: BarGridAlign = BarGridAlign.Center,
    contentPaddingHorizontal: Dp = 0.dp,
    margin: Dp = 0.dp,
    base: TabBarParams = TabBarParams(),
): TabBarParams {
    val stripWidth = computeTabBarStripWidthFromGrid(
        containerWidthDp.dp,
        columnCount,
        columnSpan,
        gutter,
        contentPaddingHorizontal,
    )
    // The same count at every breakpoint pins the grid to one column count. The margin applies to
    // both the start and the end.
    return base.copy(
        barGridAlignMode = barGridAlign,
        barGridColumn = BarGridColumnOptions(
            xs = columnCount,
            sm = columnCount,
            md = columnCount,
            lg = columnCount,
            gutter = gutter,
            margin = margin,
            columnSpan = columnSpan,
        ),
        barGridStripWidth = stripWidth,
        barGridMarginStart = margin,
        barGridMarginEnd = margin,
    )
}

/**
 * [tabBarParamsAlignedToGrid] inside [remember]. Align tab strip width with host Grid (columns, gutter, horizontal padding).
 *
 * @param containerWidthDp Width in dp of the **container** that hosts the tab bar ([BoxWithConstraints] root, or parent
 * [maxWidth] when the tab bar is nested inside another grid cell).
 */
@Composable
fun rememberTabBarParamsForGrid(
    containerWidthDp: Float,
    columnCount: Int,
    columnSpan: Int,
    gutter: Dp,
    barGridAlign: BarGridAlign = BarGridAlign.Center,
    contentPaddingHorizontal: Dp = 0.dp,
    margin: Dp = 12.dp,
    base: TabBarParams = TabBarParams(),
): TabBarParams = remember(
    containerWidthDp,
    columnCount,
    columnSpan,
    gutter,
    barGridAlign,
    contentPaddingHorizontal,
    margin,
    base,
) {
    tabBarParamsAlignedToGrid(
        containerWidthDp = containerWidthDp,
        columnCount = columnCount,
        columnSpan = columnSpan,
        gutter = gutter,
        barGridAlign = barGridAlign,
        contentPaddingHorizontal = contentPaddingHorizontal,
        margin = margin,
        base = base,
    )
}
