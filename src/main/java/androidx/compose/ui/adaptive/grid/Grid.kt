/*
 * Splits a row container's width into equal columns and lays out its children across them. The
 * column count and gutters depend on a breakpoint, which is resolved from either the window width
 * or the container width. `GridRow` passes its arguments to `GridRowImpl`, which picks the
 * reference width, resolves the breakpoint and reports changes to it. `GridRowLayoutImpl` builds a
 * measure policy that reads each child's span, offset, order and alignment from its parent data,
 * sorts the children, wraps them into rows, measures each row through `measureRowItems`, and then
 * places every row using the justification, direction and vertical alignment. Children attach
 * their per-item settings with `gridParentData`.
 */
package androidx.compose.ui.adaptive.grid

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.adaptive.breakpoint.AdaptiveBreakpointDefaults
import androidx.compose.ui.adaptive.breakpoint.BreakpointManager
import androidx.compose.ui.adaptive.breakpoint.WidthBreakpoint
import androidx.compose.ui.adaptive.breakpoint.rememberBreakpointState
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Default breakpoint thresholds for [GridBreakpoint]. */
val DEFAULT_GRID_BREAKPOINT_THRESHOLDS = AdaptiveBreakpointDefaults.GRID_WIDTH_THRESHOLDS

/**
 * Resolves the current [GridBreakpoint] from the available width.
 *
 * @param widthDp width in dp used as reference
 * @param thresholds breakpoint boundaries in dp, sanitized against [DEFAULT_GRID_BREAKPOINT_THRESHOLDS]
 */
fun resolveGridBreakpoint(
    widthDp: Float,
    thresholds: List<Float> = DEFAULT_GRID_BREAKPOINT_THRESHOLDS
): GridBreakpoint {
    // The entries are indexed by position, so the sanitized list must have fewer thresholds than
    // there are entries, or the final lookup goes out of range.
    val orderedValues = GridBreakpoint.entries
    val effectiveThresholds = sanitizeGridThresholds(thresholds, DEFAULT_GRID_BREAKPOINT_THRESHOLDS)
    for (i in effectiveThresholds.indices) {
        // The first threshold that the width is below picks the entry at the same index. For
        // example, with effective thresholds [600, 840], a width of 700 fails the first check and
        // passes the second, so the entry at index 1 is returned.
        if (widthDp < effectiveThresholds[i]) return orderedValues[i]
    }
    // A width at or above every threshold falls through to the entry just past the last threshold.
    return orderedValues[effectiveThresholds.size]
}

/**
 * Maps a system [WidthBreakpoint] to [GridBreakpoint].
 * - XL with width < [xxlThreshold] → [GridBreakpoint.XL]
 * - XL with width ≥ [xxlThreshold] → [GridBreakpoint.XXL]
 *
 * @param widthDp width in dp (window or container width) to apply the XXL threshold
 * @param xxlThreshold width for xxl breakpoint (dp); default 1920
 */
fun WidthBreakpoint.toGridBreakpoint(
    widthDp: Float,
    xxlThreshold: Float = AdaptiveBreakpointDefaults.GRID_XXL_THRESHOLD_DP
): GridBreakpoint = when (this) {
    WidthBreakpoint.XS -> GridBreakpoint.XS
    WidthBreakpoint.SM -> GridBreakpoint.SM
    WidthBreakpoint.MD -> GridBreakpoint.MD
    WidthBreakpoint.LG -> GridBreakpoint.LG
    WidthBreakpoint.XL -> if (widthDp >= xxlThreshold) GridBreakpoint.XXL else GridBreakpoint.XL
}

/**
 * Adaptive and responsive grid row composable with column layout.
 *
 * Supports:
 * - Responsive breakpoints (xs, sm, md, lg, xl, xxl)
 * - Independent horizontal/vertical gutters
 * - The available width, minus gutters, is divided evenly between the columns
 * - Offset, order, and vertical alignment for flexible layouts
 *
 * @param modifier Modifier for the grid container
 * @param columns Number of columns, resolved per breakpoint
 * @param verticalAlign Default vertical alignment for items
 * @param justifyContent Horizontal alignment of grid items within each row
 * @param direction Horizontal arrangement direction for items within each row
 * @param gutter Horizontal gutter, used when `gutterOption` is null
 * @param rowGap Vertical gutter/row gap, used when `gutterOption` is null
 * @param gutterOption Gutter configuration for horizontal and vertical spacing
 * @param contentPadding Padding applied around the row content
 * @param breakpoints Breakpoint thresholds resolved against the configured reference width
 * @param onBreakpointChange Optional callback invoked when the resolved breakpoint changes
 * @param content Grid items content
 */
@Composable
fun GridRow(
    modifier: Modifier = Modifier,
    columns: GridColumns = GridColumns(),
    verticalAlign: GridVerticalAlign = GridVerticalAlign.Start,
    justifyContent: GridFlexAlign = GridFlexAlign.Start,
    direction: GridRowDirection = GridRowDirection.Row,
    gutter: Dp? = null,
    rowGap: Dp? = null,
    gutterOption: GridGutter? = null,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    breakpoints: GridBreakpoints? = null,
    onBreakpointChange: ((GridBreakpoint) -> Unit)? = null,
    content: @Composable GridRowScope.() -> Unit
) {
    // Every argument is passed through unchanged; this overload adds no logic of its own.
    GridRowImpl(
        modifier = modifier,
        columns = columns,
        verticalAlign = verticalAlign,
        justifyContent = justifyContent,
        direction = direction,
        gutter = gutter,
        rowGap = rowGap,
        gutterOption = gutterOption,
        contentPadding = contentPadding,
        breakpoints = breakpoints,
        onBreakpointChange = onBreakpointChange,
        content = content
    )
}

/**
 * Overload that accepts [columns] as a plain [Int] (e.g. `columns = 12`).
 * For responsive columns use the [GridColumns] overload.
 */
@Composable
fun GridRow(
    modifier: Modifier = Modifier,
    columns: Int,
    verticalAlign: GridVerticalAlign = GridVerticalAlign.Start,
    justifyContent: GridFlexAlign = GridFlexAlign.Start,
    direction: GridRowDirection = GridRowDirection.Row,
    gutter: Dp? = null,
    rowGap: Dp? = null,
    gutterOption: GridGutter? = null,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    breakpoints: GridBreakpoints? = null,
    onBreakpointChange: ((GridBreakpoint) -> Unit)? = null,
    content: @Composable GridRowScope.() -> Unit
) {
    // The plain count is wrapped by `GridColumns.fromInt` and then routed through the responsive
    // overload, so both overloads share one code path.
    GridRow(
        modifier = modifier,
        columns = GridColumns.fromInt(columns),
        verticalAlign = verticalAlign,
        justifyContent = justifyContent,
        direction = direction,
        gutter = gutter,
        rowGap = rowGap,
        gutterOption = gutterOption,
        contentPadding = contentPadding,
        breakpoints = breakpoints,
        onBreakpointChange = onBreakpointChange,
        content = content
    )
}

/**
 * Resolves the reference width and the breakpoint for the row, fires the breakpoint callback, and
 * hands the resolved breakpoint and gutters on to the layout.
 */
@Composable
private fun GridRowImpl(
    modifier: Modifier,
    columns: GridColumns,
    verticalAlign: GridVerticalAlign,
    justifyContent: GridFlexAlign,
    direction: GridRowDirection,
    gutter: Dp?,
    rowGap: Dp?,
    gutterOption: GridGutter?,
    contentPadding: PaddingValues,
    breakpoints: GridBreakpoints?,
    onBreakpointChange: ((GridBreakpoint) -> Unit)?,
    content: @Composable GridRowScope.() -> Unit
) {
    // Only the width breakpoint is taken from the remembered state. It is used when no custom
    // `breakpoints` are configured.
    val (systemWidthBreakpoint) = rememberBreakpointState()

    // An explicit `gutterOption` wins. Otherwise each missing value becomes zero: `gutter = 8.dp`
    // on its own gives `GridGutter(8.dp, 0.dp)`, and leaving both out gives zero gutters.
    val effectiveGutter = gutterOption ?: if (gutter == null && rowGap == null) {
        GridGutter(0.dp, 0.dp)
    } else {
        GridGutter(gutter ?: 0.dp, rowGap ?: 0.dp)
    }

    // Because the padding is applied before `BoxWithConstraints`, `maxWidth` is the width that
    // remains after `contentPadding`.
    BoxWithConstraints(
        modifier = modifier.padding(contentPadding)
    ) {
        val containerWidthDp = maxWidth.value
        // With no configuration, the window width is used. With a container reference, the padded
        // container width is used. Any other reference uses the window width, falling back to the
        // container width when the window width is not positive.
        val referenceWidthDp = when {
            breakpoints == null -> BreakpointManager.windowWidthDp
            breakpoints.reference == GridBreakpointsReference.ContainerSize -> containerWidthDp
            else -> BreakpointManager.windowWidthDp.takeIf { it > 0f } ?: containerWidthDp
        }

        // A configuration resolves its own breakpoint from its reference width. Without one, the
        // system width breakpoint is mapped instead, and the reference width only decides between
        // XL and XXL.
        val currentBreakpoint = breakpoints?.let { config ->
            val widthSource = when (config.reference) {
                GridBreakpointsReference.ContainerSize -> containerWidthDp
                GridBreakpointsReference.WindowSize -> referenceWidthDp
            }
            config.resolve(widthSource)
        } ?: systemWidthBreakpoint.toGridBreakpoint(referenceWidthDp)

        // The remembered value starts as null, so the first composition always counts as a change
        // and the callback runs once with the initial breakpoint.
        val previousBreakpoint = remember { mutableStateOf<GridBreakpoint?>(null) }
        // The comparison and the callback run after composition has been applied. They fire only
        // when the resolved breakpoint differs from the last value that was reported.
        SideEffect {
            if (previousBreakpoint.value != currentBreakpoint) {
                previousBreakpoint.value = currentBreakpoint
                onBreakpointChange?.invoke(currentBreakpoint)
            }
        }

        GridRowLayoutImpl(
            columns = columns,
            verticalAlign = verticalAlign,
            justifyContent = justifyContent,
            direction = direction,
            gutter = effectiveGutter,
            currentBreakpoint = currentBreakpoint,
            content = content
        )
    }
}

@Composable
private fun GridRowLayoutImpl(
    columns: GridColumns,
    verticalAlign: GridVerticalAlign,
    justifyContent: GridFlexAlign,
    direction: GridRowDirection,
    gutter: GridGutter,
    currentBreakpoint: GridBreakpoint,
    content: @Composable GridRowScope.() -> Unit
) {
    // The scope is rebuilt only when the default vertical alignment or the breakpoint changes.
    val scope = remember(verticalAlign, currentBreakpoint) { GridRowScopeImpl(verticalAlign, currentBreakpoint) }
    // The column count and both gutters are resolved once per breakpoint here, and are captured by
    // the measure policy below.
    val effectiveColumns = columns.valueFor(currentBreakpoint)
    val gutterX = gutter.getX(currentBreakpoint)
    val gutterY = gutter.getY(currentBreakpoint)

    // The keys cover every value the policy captures, so a new policy is created only when one of
    // them changes.
    val measurePolicy = remember(
        gutterX, effectiveColumns, gutterY, currentBreakpoint, verticalAlign, justifyContent, direction
    ) {
        object : MeasurePolicy {
            override fun MeasureScope.measure(
                measurables: List<Measurable>,
                constraints: Constraints
            ): MeasureResult {
                val maxWidth = constraints.maxWidth
                // With no children, the row takes the smallest size the constraints allow and
                // places nothing.
                if (measurables.isEmpty()) {
                    return layout(constraints.minWidth, constraints.minHeight) {}
                }

                val gutterPx = gutterX.roundToPx().coerceAtLeast(0)
                val totalGutter = gutterPx * (effectiveColumns - 1).coerceAtLeast(0)
                // Gutters sit only between columns, and integer division drops the remainder. For
                // example, at 1000 px with 12 columns and a 16 px gutter, the gutters take 176 px
                // and each column gets 824 / 12 = 68 px, leaving 8 px unused. Each column is at
                // least 1 px wide.
                val columnWidth = if (effectiveColumns > 0) {
                    ((maxWidth - totalGutter) / effectiveColumns).coerceAtLeast(1)
                } else {
                    1
                }
                val rowGapPx = gutterY.roundToPx().coerceAtLeast(0)

                // Children without grid parent data get the default settings. The list keeps each
                // child's source index, which is used for the tie-breaking sort and for looking up
                // measurements.
                val pendingItems = measurables.mapIndexedNotNull { index, measurable ->
                    val parentData = measurable.parentData as? GridParentData ?: GridParentData()
                    // The span is clamped to 0..columns, so an item can never claim more columns
                    // than the row has.
                    val span = parentData.span?.valueFor(currentBreakpoint)?.coerceIn(0, effectiveColumns)
                        ?: GridSpan().valueFor(currentBreakpoint).coerceIn(0, effectiveColumns)
                    // A child whose span resolves to 0 is dropped entirely: it is never measured
                    // or placed.
                    if (span == 0) return@mapIndexedNotNull null
                    // Negative offsets are clamped to 0.
                    val offset = parentData.offset?.valueFor(currentBreakpoint)?.coerceAtLeast(0)
                        ?: GridOffset().valueFor(currentBreakpoint).coerceAtLeast(0)
                    val order = parentData.order ?: GridOrder()
                    PendingGridItem(
                        index = index,
                        measurable = measurable,
                        span = span,
                        offset = offset,
                        widthForItem = spanItemWidth(gutterPx, columnWidth, span),
                        verticalAlign = parentData.verticalAlign ?: verticalAlign,
                        order = order.valueFor(currentBreakpoint),
                        orderConfigured = order.isConfigured(),
                    )
                }
                // Items are sorted by order value first. On equal values, items with a configured
                // order come before unconfigured ones, because `false` sorts first. Any remaining
                // ties keep their source order.
                val ordered = pendingItems.sortedWith(
                    compareBy<PendingGridItem> { it.order }
                        .thenBy { !it.orderConfigured }
                        .thenBy { it.index }
                )

                val rows = mutableListOf<GridRowInfo>()
                var currentRow = mutableListOf<PendingGridItem>()
                var currentColumn = 0
                var rowGutterXCount = 0

                // Measures the pending items as one row and records that row's gutter count, then
                // resets the column cursor. An empty row is never recorded, so every row in `rows`
                // has at least one item.
                fun flushRow() {
                    if (currentRow.isNotEmpty()) {
                        rows += GridRowInfo(
                            items = measureRowItems(
                                pending = currentRow,
                                constraints = constraints
                            ),
                            gutterXCount = rowGutterXCount
                        )
                        currentRow = mutableListOf()
                        currentColumn = 0
                        rowGutterXCount = 0
                    }
                }

                ordered.forEach { item ->
                    var offsetRemaining = item.offset
                    // An offset is consumed column by column. If it reaches past the end of a row
                    // that already holds items, that row is closed and the leftover offset carries
                    // into the next row.
                    while (offsetRemaining > 0) {
                        val remainingColumns = effectiveColumns - currentColumn
                        // For example, with 12 columns, the cursor at 8 and an offset of 6, only 4
                        // columns remain. The row is flushed and the item starts at column 2 of a
                        // new, empty row, where the loop takes the `else` branch.
                        if (offsetRemaining >= remainingColumns && currentRow.isNotEmpty()) {
                            flushRow()
                            offsetRemaining -= remainingColumns
                        } else {
                            currentColumn += offsetRemaining
                            // An offset inside a row that already has items counts one extra
                            // gutter. An offset at the start of a row does not.
                            if (currentColumn > 0 && currentRow.isNotEmpty()) {
                                rowGutterXCount += 1
                            }
                            offsetRemaining = 0
                        }
                    }
                    val startColumn = currentColumn
                    val endColumn = startColumn + item.span
                    // An item that overflows is wrapped only when the row already has content,
                    // and takes its offset and that offset's gutter along. A lone item wider than
                    // the remaining columns stays in place, so a row never ends up empty.
                    if (endColumn > effectiveColumns && currentRow.isNotEmpty()) {
                        // For example, with 12 columns, the cursor at 8 and an item with offset 2
                        // and span 4: the offset moves the cursor to 10 and adds a gutter. The end
                        // column of 14 overflows, so that gutter is taken back and the item starts
                        // at column 2 of the next row, leaving the cursor at 6.
                        if (item.offset > 0) rowGutterXCount -= 1
                        flushRow()
                        // The wrapped item reapplies its full offset, not the part that was left
                        // after the earlier offset loop.
                        currentRow += item.copy(startColumn = item.offset)
                        currentColumn = item.offset + item.span
                    } else {
                        currentRow += item.copy(startColumn = startColumn)
                        currentColumn = endColumn
                        // Every item after the first in a row adds one gutter to the row's count.
                        if (currentRow.size > 1) rowGutterXCount += 1
                    }
                }
                flushRow()

                // Row gaps sit only between rows, so a single row adds no gap.
                val totalHeight = rows.sumOf { it.height } + rowGapPx * (rows.size - 1).coerceAtLeast(0)
                return layout(maxWidth, totalHeight) {
                    var y = 0
                    rows.forEach { row ->
                        val rowHeight = row.height
                        // The gutters counted for this row are taken off the full width before the
                        // proportional widths are computed, so rows with different counts can size
                        // the same span differently.
                        val effectiveRowWidth = maxWidth - row.gutterXCount * gutterPx
                        val rowSpanWidth = row.items.sumOf {
                            proportionalSpanWidth(effectiveRowWidth, it.span, effectiveColumns, gutterPx)
                        }
                        // Center and End shift the row by the extent its items take at their
                        // columns, which holds the gutters and offsets between them.
                        val rowExtent = row.items.maxOf { it.startColumn * (columnWidth + gutterPx) + it.width }
                        // Only Center and End shift the rows that are placed by column. The three
                        // distribution modes start from their own cursor instead.
                        val rowOffset = when (justifyContent) {
                            GridFlexAlign.Start -> 0
                            GridFlexAlign.Center -> (maxWidth - rowExtent) / 2
                            GridFlexAlign.End -> maxWidth - rowExtent
                            GridFlexAlign.SpaceBetween -> 0
                            GridFlexAlign.SpaceAround -> 0
                            GridFlexAlign.SpaceEvenly -> 0
                        }
                        // Leftover space is the width not covered by the items. For example, 1000
                        // px with 700 px of items across 3 items gives 150 px for SpaceBetween,
                        // 100 px for SpaceAround and 75 px for SpaceEvenly. SpaceBetween with a
                        // single item returns 0 to avoid dividing by zero.
                        val betweenGap = when {
                            row.items.size <= 1 && justifyContent == GridFlexAlign.SpaceBetween -> 0
                            justifyContent == GridFlexAlign.SpaceBetween -> (maxWidth - rowSpanWidth) / (row.items.size - 1)
                            justifyContent == GridFlexAlign.SpaceAround -> (maxWidth - rowSpanWidth) / row.items.size
                            justifyContent == GridFlexAlign.SpaceEvenly -> (maxWidth - rowSpanWidth) / (row.items.size + 1)
                            else -> 0
                        }
                        // SpaceAround starts with half a gap, so the outer edges get half the
                        // space found between items. SpaceEvenly starts with one full gap.
                        var cursorX = when (justifyContent) {
                            GridFlexAlign.SpaceAround -> betweenGap / 2
                            GridFlexAlign.SpaceEvenly -> betweenGap
                            else -> rowOffset
                        }
                        // Reversing the list changes which item the distribution cursor reaches
                        // first. Column-based placement mirrors positions separately, using
                        // `rowRight`.
                        val itemsToPlace = if (direction == GridRowDirection.RowReverse) {
                            row.items.reversed()
                        } else {
                            row.items
                        }

                        // In RowReverse, the row's right edge is the furthest extent of its items,
                        // including the gutters between spans.
                        val rowRight = if (direction == GridRowDirection.RowReverse) {
                            row
                                .items
                                .maxOf { item ->
                                    val currentItemLeft = item.startColumn * (columnWidth + gutterPx)
                                    val currentItemWidth = proportionalSpanWidth(
                                        effectiveRowWidth,
                                        item.span,
                                        effectiveColumns,
                                        gutterPx
                                    )
                                    currentItemLeft + currentItemWidth
                                }
                        } else {
                            0
                        }

                        itemsToPlace.forEach { item ->
                            val rawLeftColumnOffset = item.startColumn * (columnWidth + gutterPx)
                            val rowDirectionIsReverse = direction == GridRowDirection.RowReverse
                            val itemWidth = proportionalSpanWidth(
                                effectiveRowWidth,
                                item.span,
                                effectiveColumns,
                                gutterPx
                            )
                            val distributionEnabled = justifyContent == GridFlexAlign.SpaceBetween ||
                                    justifyContent == GridFlexAlign.SpaceAround ||
                                    justifyContent == GridFlexAlign.SpaceEvenly
                            // The item is mirrored inside the span from `rowOffset` to `rowOffset
                            // + rowRight`. For example, with `rowRight` at 500, an item at left 0
                            // and 236 px wide lands at x = 264.
                            val xReverse = rowOffset + rowRight - rawLeftColumnOffset - itemWidth
                            val baseX = if (rowDirectionIsReverse) xReverse else rawLeftColumnOffset + rowOffset
                            // In the distribution modes the cursor decides x alone, so the items
                            // are packed side by side and their start columns and offsets are
                            // ignored.
                            val x = if (distributionEnabled) {
                                cursorX
                            } else {
                                baseX
                            }
                            // Center and End use the row's height, which is the tallest item in
                            // it. Stretch sits at the top because it has already been measured to
                            // the row's height where possible.
                            val itemY = when (item.verticalAlign) {
                                GridVerticalAlign.Start -> y
                                GridVerticalAlign.Center -> y + (rowHeight - item.placeable.height) / 2
                                GridVerticalAlign.End -> y + (rowHeight - item.placeable.height)
                                GridVerticalAlign.Stretch -> y
                            }
                            // `placeRelative` mirrors x in right-to-left layout direction, on top
                            // of any `RowReverse` mirroring.
                            item.placeable.placeRelative(x, itemY)
                            if (distributionEnabled) {
                                cursorX += itemWidth + betweenGap
                            }
                        }
                        // The next row starts below this row's height plus the row gap, which
                        // matches the total height reported above.
                        y += rowHeight + rowGapPx
                    }
                }
            }

            /**
             * An item covers its columns plus the gutters between them. For example, a span of 3
             * with 68 px columns and a 16 px gutter gives 3 × 68 + 2 × 16 = 236 px.
             */
            private fun spanItemWidth(gutterPx: Int, columnWidth: Int, span: Int): Int {
                val guttersInItem = (span - 1).coerceAtLeast(0) * gutterPx
                return (span * columnWidth + guttersInItem).coerceAtLeast(0)
            }
        }
    }

    // The content runs with the grid scope as its receiver, and the children's parent data carries
    // their grid settings into the measure policy.
    Layout(
        content = { content(scope) },
        measurePolicy = measurePolicy,
    )
}

/**
 * Measures each item exactly once and returns the items in their input order, so the row's layout
 * order is preserved.
 */
private fun measureRowItems(
    pending: List<PendingGridItem>,
    constraints: Constraints
): List<MeasuredGridItem> {
    if (pending.isEmpty()) return emptyList()
    val measured = mutableMapOf<Int, Placeable>()
    var commonRowHeight = 0
    // The first pass measures the items that are not stretched, with heights free up to the parent
    // maximum. The tallest of them sets the shared row height.
    pending.forEach { item ->
        if (item.verticalAlign != GridVerticalAlign.Stretch) {
            val placeable = item.measurable.measure(
                item.widthConstraints(constraints, minHeight = 0, maxHeight = constraints.maxHeight)
            )
            measured[item.index] = placeable
            commonRowHeight = maxOf(commonRowHeight, placeable.height)
        }
    }
    pending.forEach { item ->
        if (item.verticalAlign == GridVerticalAlign.Stretch) {
            // Stretched items get an exact height equal to the row height once that height is
            // positive. If it is still 0, the first stretched item is measured freely and its
            // height then fixes the height of the stretched items that follow it.
            val placeable = if (commonRowHeight > 0) {
                item.measurable.measure(
                    item.widthConstraints(
                        constraints,
                        minHeight = commonRowHeight,
                        maxHeight = commonRowHeight
                    )
                )
            } else {
                item.measurable.measure(
                    item.widthConstraints(constraints, minHeight = 0, maxHeight = constraints.maxHeight)
                )
            }
            measured[item.index] = placeable
            commonRowHeight = maxOf(commonRowHeight, placeable.height)
        }
    }
    // Every item was measured in exactly one of the two passes, so `getValue` finds a placeable
    // for every index.
    return pending.map { item -> item.toMeasured(measured.getValue(item.index)) }
}

/**
 * The width is capped at the item's span width, and the minimum width is dropped to 0, so a child
 * can be narrower than its span. The height limits come from the caller.
 */
private fun PendingGridItem.widthConstraints(
    parentConstraints: Constraints,
    minHeight: Int,
    maxHeight: Int
): Constraints = parentConstraints.copy(
    minWidth = 0,
    maxWidth = widthForItem,
    minHeight = minHeight,
    maxHeight = maxHeight
)

/**
 * The recorded width is the span width, not the placeable's measured width, so the row's extent is
 * based on column geometry.
 */
private fun PendingGridItem.toMeasured(placeable: Placeable): MeasuredGridItem =
    MeasuredGridItem(
        index = index,
        span = span,
        offset = offset,
        startColumn = startColumn,
        width = widthForItem,
        placeable = placeable,
        verticalAlign = verticalAlign,
        order = order,
        orderConfigured = orderConfigured,
    )

/**
 * Attaches one child's span, offset, vertical alignment and order. When the measure policy finds
 * null settings, it falls back to the defaults or to the row's vertical alignment.
 */
internal fun Modifier.gridParentData(
    span: GridSpan?,
    offset: GridOffset?,
    verticalAlign: GridVerticalAlign?,
    order: GridOrder?
): Modifier = this then GridParentDataModifier(
    span = span,
    offset = offset,
    verticalAlign = verticalAlign,
    order = order
)
