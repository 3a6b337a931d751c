/*
 * Pure size arithmetic for the priority layout. It derives the child measuring limit and the
 * main-axis budget from outer constraints and padding. It picks which index groups fit that budget
 * and totals their sizes with spacing. It turns the content size into a final clamped layout size.
 * No state is kept between calls.
 */
package androidx.compose.ui.adaptive.displaypriority

const val DisplayPriorityMeasureCapPx: Int = 32766

const val DisplayPriorityEmptyReportedContentPx: Int = 1

/** Pixels remaining along a bounded axis after padding; never negative. */
fun subtractPaddingFromBoundedMax(
    max: Int,
    paddingPx: Int,
): Int = (max - paddingPx).coerceAtLeast(0)

/**
 * Max size for measuring children: [outerMax] minus [paddingPx] when [hasBounded] is true,
 * otherwise [DisplayPriorityMeasureCapPx].
 */
fun innerMeasureMax(
    outerMax: Int,
    hasBounded: Boolean,
    paddingPx: Int,
): Int = if (hasBounded) subtractPaddingFromBoundedMax(outerMax, paddingPx) else DisplayPriorityMeasureCapPx

/** Main-axis space used for priority budgeting; [Int.MAX_VALUE] when the axis is unbounded. */
fun availableMainAxisSpace(
    outerMax: Int,
    hasBounded: Boolean,
    paddingPx: Int,
): Int = if (hasBounded) subtractPaddingFromBoundedMax(outerMax, paddingPx) else Int.MAX_VALUE

/**
 * Hash combining orientation ([isVertical]), spacing and the four paddings into one layout
 * generation value.
 */
fun displayPriorityLayoutGeneration(
    isVertical: Boolean,
    spacingPx: Int,
    paddingLeftPx: Int,
    paddingRightPx: Int,
    paddingTopPx: Int,
    paddingBottomPx: Int,
): Int {
    // This is a 31-multiplier hash, so different inputs can collide and equal generations do not
    // prove equal settings.
    var generation = isVertical.hashCode()
    generation = 31 * generation + spacingPx
    generation = 31 * generation + paddingLeftPx
    generation = 31 * generation + paddingRightPx
    generation = 31 * generation + paddingTopPx
    generation = 31 * generation + paddingBottomPx
    return generation
}

/**
 * Reports 1 px instead of zero or a negative size when nothing is visible; with visible items,
 * even a measured size of zero passes through.
 */
fun reportedDisplayPriorityContentSize(
    measuredContentPx: Int,
    hasVisibleItems: Boolean,
): Int =
    if (!hasVisibleItems && measuredContentPx <= 0) {
        DisplayPriorityEmptyReportedContentPx
    } else {
        measuredContentPx
    }

fun resolveDisplayPriorityLayoutSize(
    contentPx: Int,
    paddingPx: Int,
    min: Int,
    max: Int,
    hasBounded: Boolean,
): Int {
    // Negative sums clamp to 0; for example, content 100 with padding 16 in bounds 0..80 gives 80
    // when bounded and 116 when unbounded.
    val desired = (contentPx + paddingPx).coerceAtLeast(0)
    return if (hasBounded) {
        desired.coerceIn(min, max)
    } else {
        desired.coerceAtLeast(min)
    }
}

fun computePlacedMainSize(
    visibleIndices: Collection<Int>,
    mainSizeByIndex: Map<Int, Int>,
    spacingPx: Int,
): Int {
    if (visibleIndices.isEmpty()) return 0
    val sorted = visibleIndices.sorted()
    var total = 0
    // Spacing goes only between neighbours: sizes 10, 20 and 30 with spacing 4 total 68, and
    // indices missing from the map add 0.
    sorted.forEachIndexed { i, index ->
        total += mainSizeByIndex[index] ?: 0
        if (i < sorted.lastIndex) total += spacingPx
    }
    return total
}

fun computeVisibleIndicesByPrefixGroups(
    groupsDescending: List<DisplayPriorityGroup>,
    mainSizeByIndex: Map<Int, Int>,
    availableMain: Int,
    spacingPx: Int,
): Set<Int> {
    val visible = LinkedHashSet<Int>()
    // Groups are taken greedily in list order, stopping at the first that overflows, so later
    // groups are never tried; with budget 50, spacing 0 and groups sized 30, 30 and 10, only the
    // first is kept.
    for (group in groupsDescending) {
        val candidate = visible + group.indices
        if (computePlacedMainSize(candidate, mainSizeByIndex, spacingPx) <= availableMain) {
            visible.addAll(group.indices)
        } else {
            break
        }
    }
    return visible
}
