/*
 * Measures and places FolderStack children, either stacked in one layer or split around a fold
 * crease. measure builds a FoldContext and content constraints, then measureChildren measures each
 * child and sizes the box from the largest child, or from the crease offsets in split mode. It
 * then places every child with placeInFolderStackAnimated, using the same fold context and
 * splitProgress.
 */
package androidx.compose.ui.adaptive.folderstack

import androidx.compose.ui.Alignment
import androidx.compose.ui.adaptive.foldcrease.FoldCreaseArea
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints

/**
 * MeasurePolicy for FolderStack that handles both single-layer and split-layer layout.
 */
internal data class FolderStackMeasurePolicy(
    private val alignment: Alignment,
    private val propagateMinConstraints: Boolean,
    private val upperItems: Set<String>,
    private val foldCreaseArea: FoldCreaseArea,
    private val splitProgress: Float,
) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        if (measurables.isEmpty()) {
            // With no children, the box takes the smallest allowed size and places nothing.
            return layout(constraints.minWidth, constraints.minHeight) {}
        }
        val inSplitMode = splitProgress > 0f
        val foldContext = computeFoldContext(foldCreaseArea, inSplitMode)
        val contentConstraints =
            if (propagateMinConstraints) {
                constraints
            } else {
                // Dropping the minimums lets children be smaller than the box, while the box
                // itself still starts from constraints.minWidth and minHeight.
                constraints.copy(minWidth = 0, minHeight = 0)
            }
        return measureChildren(
            measurables,
            constraints,
            contentConstraints,
            foldContext,
            splitProgress,
        )
    }

    private fun MeasureScope.measureChildren(
        measurables: List<Measurable>,
        constraints: Constraints,
        contentConstraints: Constraints,
        foldContext: FoldContext,
        splitProgress: Float,
    ): MeasureResult {
        // Both branches fill every index, so the placeable!! in the placement block holds.
        val placeables = arrayOfNulls<Placeable>(measurables.size)
        var layoutWidth = constraints.minWidth
        var layoutHeight = constraints.minHeight

        // Split needs a positive splitProgress and a crease below the top edge; otherwise all
        // children go through the single-layer loop as lower items.
        val shouldUseSplit = splitProgress > 0f && foldContext.creaseTopPx > 0
        if (shouldUseSplit) {
            var maxUpperHeight = 0
            var maxLowerHeight = 0
            for (i in measurables.indices) {
                val measurable = measurables[i]
                val folderStackChildData = measurable.folderStackChildData
                // A child whose layout id is missing or not in upperItems is treated as a lower
                // item.
                val isUpperItem = folderStackChildData?.layoutId.let { it in upperItems }
                val childConstraints = foldContext.computeChildConstraints(contentConstraints, isUpperItem)
                val placeable = measurable.measure(childConstraints)
                placeables[i] = placeable
                layoutWidth = maxOf(layoutWidth, placeable.width)
                if (isUpperItem) {
                    maxUpperHeight = maxOf(maxUpperHeight, placeable.height)
                } else {
                    maxLowerHeight = maxOf(maxLowerHeight, placeable.height)
                }
            }
            // The height must fit the lower layer below the crease and the upper layer above it.
            // For example, a crease at 1000..1100 px, a tallest upper child of 800 and a tallest
            // lower child of 600 give max(1700, 1000) = 1700.
            val splitHeight =
                maxOf(foldContext.creaseBottomPx + maxLowerHeight, maxOf(foldContext.creaseTopPx, maxUpperHeight))
            layoutHeight = maxOf(layoutHeight, splitHeight)
        } else {
            for (i in measurables.indices) {
                val measurable = measurables[i]
                val childConstraints = foldContext.computeChildConstraints(contentConstraints, isUpper = false)
                val placeable = measurable.measure(childConstraints)
                placeables[i] = placeable
                layoutWidth = maxOf(layoutWidth, placeable.width)
                layoutHeight = maxOf(layoutHeight, placeable.height)
            }
        }

        return layout(layoutWidth, layoutHeight) {
            placeables.forEachIndexed { index, placeable ->
                val measurable = measurables[index]
                val folderStackChildData = measurable.folderStackChildData
                // Upper or lower is recomputed the same way as during measuring, so each child is
                // placed in the half it was measured for.
                val isUpperItem = folderStackChildData?.layoutId.let { it in upperItems }
                placeInFolderStackAnimated(
                    placeable = placeable!!,
                    layoutDirection = layoutDirection,
                    boxWidth = layoutWidth,
                    boxHeight = layoutHeight,
                    alignment = alignment,
                    foldContext = foldContext,
                    isUpper = isUpperItem,
                    splitProgress = splitProgress,
                )
            }
        }
    }
}
