/*
 * Lays out the items registered through DisplayPriorityScope in a row or a column and leaves out
 * whole lower-priority groups when the main axis runs short of space. Each recomposition clears
 * the remembered scope, reruns content to collect items, and converts spacing and padding to
 * pixels. Inside SubcomposeLayout, each item with a finite priority is subcomposed in its own Box
 * and measured once. It is then filed under its integer group key, and the groups are ordered
 * highest key first. computeVisibleIndicesByPrefixGroups picks the visible indices, which are
 * placed in declaration order.
 */
package androidx.compose.ui.adaptive.displaypriority

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import kotlin.math.floor

/** 将 priority 映射为整数分组键：非有限值或不大于 1 时为 1，否则向下取整（至少为 1）。 */
internal fun displayPriorityGroupKey(priority: Float): Int {
    // NaN and infinite values fall back to key 1, although DisplayPriorityBox skips such items
    // before it asks for a key.
    if (priority.isNaN() || priority.isInfinite()) return 1
    if (priority <= 1f) return 1
    // Keys from this line are whole numbers: 2.7 gives 2, while 1.9 and 0.5 both give 1, so they
    // share a group.
    return floor(priority).toInt().coerceAtLeast(1)
}

/**
 * 根据可用空间按优先级决定展示哪些子项，空间不足时不放置低优先级的子项。
 *
 * @param modifier 应用于根布局的 modifier
 * @param isVertical 为 false 时按水平方向放置；为 true 时按垂直方向放置
 * @param spacing 相邻子项之间的间距
 * @param contentPadding 内容区域内边距（计入子项测量约束与布局尺寸）
 * @param onInvalidPriority 当子项的 priority 为 NaN/Infinite 时触发。参数为子项索引 (index) 与对应的 priority 值。默认为 null
 * @param content 子项声明，在 [DisplayPriorityScope] 中注册带优先级的项
 */
@Composable
fun DisplayPriorityBox(
    modifier: Modifier = Modifier,
    isVertical: Boolean = false,
    spacing: Dp = 0.dp,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    onInvalidPriority: ((index: Int, priority: Float) -> Unit)? = null,
    content: @Composable DisplayPriorityScope.() -> Unit,
) {
    val density = LocalDensity.current
    val layoutDirection = LocalLayoutDirection.current
    // The scope is kept across recompositions, so its list is cleared before content runs. Without
    // the clear, items would pile up on each pass. Registration order becomes each item's index.
    val scope = remember { DisplayPriorityScopeImpl() }
    scope.items.clear()
    scope.content()
    // This copy gives the measure lambda a fixed list even if scope.items changes later.
    val items = scope.items.toList()
    val spacingPx = with(density) { spacing.roundToPx() }
    // These are absolute left and right insets already resolved for the layout direction. The
    // placement code can therefore use them directly as x offsets in both Ltr and Rtl.
    val paddingStartPx =
        with(density) { contentPadding.calculateLeftPadding(layoutDirection).roundToPx() }
    val paddingEndPx =
        with(density) { contentPadding.calculateRightPadding(layoutDirection).roundToPx() }
    val paddingTopPx = with(density) { contentPadding.calculateTopPadding().roundToPx() }
    val paddingBottomPx = with(density) { contentPadding.calculateBottomPadding().roundToPx() }

    // The generation is derived from the axis, spacing and every padding. It is used both as the
    // key below and inside each slot id, so changing any of these inputs drops the old
    // subcompositions.
    val layoutGeneration =
        displayPriorityLayoutGeneration(
            isVertical,
            spacingPx,
            paddingStartPx,
            paddingEndPx,
            paddingTopPx,
            paddingBottomPx,
        )

    key(layoutGeneration, isVertical) {
        SubcomposeLayout(modifier = modifier) { constraints ->
            val horizontalPadding = paddingStartPx + paddingEndPx
            val verticalPadding = paddingTopPx + paddingBottomPx
            // The child maximum on each axis is computed by innerMeasureMax from the incoming
            // maximum, whether that maximum is bounded, and the padding on that axis.
            val innerMaxWidth = innerMeasureMax(constraints.maxWidth, constraints.hasBoundedWidth, horizontalPadding)
            val innerMaxHeight = innerMeasureMax(constraints.maxHeight, constraints.hasBoundedHeight, verticalPadding)
            // Minimums are reset to 0 so each child reports its own size rather than being
            // stretched to the container.
            val childConstraints =
                constraints.copy(
                    minWidth = 0,
                    maxWidth = innerMaxWidth,
                    minHeight = 0,
                    maxHeight = innerMaxHeight,
                )
            // Only the main axis (height when vertical, width otherwise) decides which items fit.
            val container = if (isVertical) constraints.maxHeight else constraints.maxWidth
            val containerBounded = if (isVertical) constraints.hasBoundedHeight else constraints.hasBoundedWidth
            val containerPadding = if (isVertical) verticalPadding else horizontalPadding
            val availableForChildren = availableMainAxisSpace(container, containerBounded, containerPadding)

            // With no registered items, the size comes from padding alone, resolved against the
            // incoming constraints.
            if (items.isEmpty()) {
                val layoutWidth =
                    resolveDisplayPriorityLayoutSize(
                        0,
                        horizontalPadding,
                        constraints.minWidth,
                        constraints.maxWidth,
                        constraints.hasBoundedWidth,
                    )
                val layoutHeight =
                    resolveDisplayPriorityLayoutSize(
                        0,
                        verticalPadding,
                        constraints.minHeight,
                        constraints.maxHeight,
                        constraints.hasBoundedHeight,
                    )
                return@SubcomposeLayout layout(layoutWidth, layoutHeight) {}
            }

            // These maps are keyed by item index and can have gaps, because skipped items add no
            // entry.
            val childSizes = mutableMapOf<Int, Int>()
            val placeables = mutableMapOf<Int, Placeable>()
            val groupKeyToIndices = mutableMapOf<Int, MutableList<Int>>()

            for (itemIndex in items.indices) {
                val item = items[itemIndex]
                val priority = item.priority
                // Items with an invalid priority are never subcomposed or shown. The callback runs
                // during measurement, so it can fire again on each measure pass.
                if (priority.isNaN() || priority.isInfinite()) {
                    onInvalidPriority?.invoke(itemIndex, priority)
                    continue
                }
                val groupKey = displayPriorityGroupKey(priority)
                // The slot id pairs the item index with the generation, giving one subcomposition
                // per index per layout configuration.
                val subcompositionMeasurables =
                    subcompose(DisplayPrioritySlot(itemIndex, layoutGeneration)) {
                        // 用 Box 包装 item.content，使每个子项只产生一个可测量节点
                        Box { item.content() }
                    }
                // An item whose content emits nothing gets no size, no placeable and no group.
                if (subcompositionMeasurables.isEmpty()) continue
                val measurable = subcompositionMeasurables.first()
                val placeable = measurable.measure(childConstraints)
                placeables[itemIndex] = placeable
                val mainAxisSize = if (isVertical) placeable.height else placeable.width
                childSizes[itemIndex] = mainAxisSize
                groupKeyToIndices.getOrPut(groupKey) { mutableListOf() }.add(itemIndex)
            }

            // Example: priorities 3.2, 1.0, 3.9 and 2.0 give keys 3, 1, 3 and 2. The groups become
            // 3:[0, 2], 2:[3] and 1:[1], and indices inside each group keep declaration order.
            val groups =
                groupKeyToIndices.entries
                    .sortedByDescending { it.key }
                    .map { (priorityLevel, indices) ->
                        DisplayPriorityGroup(
                            priorityLevel,
                            indices,
                        )
                    }

            val visibleIndices = computeVisibleIndicesByPrefixGroups(groups, childSizes, availableForChildren, spacingPx)
            // Visible items go back to declaration order, so hiding a group never changes the
            // order of the items that remain.
            val orderedVisible =
                items.indices
                    .asSequence()
                    .filter { it in visibleIndices }
                    .mapNotNull { i -> placeables[i]?.let { i to it } }
                    .sortedBy { it.first }
                    .toList()

            // The main-axis content size is computed from the visible indices, their measured
            // sizes and the spacing.
            val mainAxisSize = computePlacedMainSize(visibleIndices, childSizes, spacingPx)
            val anyVisible = visibleIndices.isNotEmpty()
            if (isVertical) {
                val maxWidth = orderedVisible.maxOfOrNull { it.second.width } ?: 0
                // The cross-axis size is the widest visible child. Both extents pass through
                // reportedDisplayPriorityContentSize together with whether anything is visible.
                val reportedMaxWidth = reportedDisplayPriorityContentSize(maxWidth, anyVisible)
                val reportedMainAxis = reportedDisplayPriorityContentSize(mainAxisSize, anyVisible)
                val layoutWidth =
                    resolveDisplayPriorityLayoutSize(
                        reportedMaxWidth,
                        horizontalPadding,
                        constraints.minWidth,
                        constraints.maxWidth,
                        constraints.hasBoundedWidth,
                    )
                val layoutHeight =
                    resolveDisplayPriorityLayoutSize(
                        reportedMainAxis,
                        verticalPadding,
                        constraints.minHeight,
                        constraints.maxHeight,
                        constraints.hasBoundedHeight,
                    )
                layout(layoutWidth, layoutHeight) {
                    // Children stack from the top padding, with spacing only between items. For
                    // example, heights 20 and 30 with spacing 8 and top padding 4 give tops of 4
                    // and 32.
                    var currentTop = paddingTopPx
                    orderedVisible.forEachIndexed { i, (_, placeable) ->
                        placeable.place(paddingStartPx, currentTop)
                        currentTop += placeable.height
                        if (i < orderedVisible.lastIndex) currentTop += spacingPx
                    }
                }
            } else {
                // In a row, the cross-axis size is the tallest visible child.
                val maxHeight = orderedVisible.maxOfOrNull { it.second.height } ?: 0
                val reportedMaxHeight = reportedDisplayPriorityContentSize(maxHeight, anyVisible)
                val reportedMainAxis = reportedDisplayPriorityContentSize(mainAxisSize, anyVisible)
                val layoutWidth =
                    resolveDisplayPriorityLayoutSize(
                        reportedMainAxis,
                        horizontalPadding,
                        constraints.minWidth,
                        constraints.maxWidth,
                        constraints.hasBoundedWidth,
                    )
                val layoutHeight =
                    resolveDisplayPriorityLayoutSize(
                        reportedMaxHeight,
                        verticalPadding,
                        constraints.minHeight,
                        constraints.maxHeight,
                        constraints.hasBoundedHeight,
                    )
                layout(layoutWidth, layoutHeight) {
                    when (layoutDirection) {
                        LayoutDirection.Ltr -> {
                            var currentLeft = paddingStartPx
                            orderedVisible.forEachIndexed { i, (_, placeable) ->
                                placeable.place(currentLeft, paddingTopPx)
                                currentLeft += placeable.width
                                if (i < orderedVisible.lastIndex) currentLeft += spacingPx
                            }
                        }
                        LayoutDirection.Rtl -> {
                            // Rtl fills from the right edge inward, so the first declared item
                            // sits rightmost. For example, width 100, right padding 10, widths 20
                            // and 30, and spacing 5 place the first item at x = 70 and the second
                            // at x = 35.
                            var currentRight = layoutWidth - paddingEndPx
                            orderedVisible.forEachIndexed { i, (_, placeable) ->
                                currentRight -= placeable.width
                                placeable.place(currentRight, paddingTopPx)
                                if (i < orderedVisible.lastIndex) currentRight -= spacingPx
                            }
                        }
                    }
                }
            }
        }
    }
}
