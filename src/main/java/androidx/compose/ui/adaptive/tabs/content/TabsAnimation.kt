package androidx.compose.ui.adaptive.tabs.content

import androidx.compose.ui.adaptive.tabs.model.AnimationMode
import kotlin.math.abs

/** Minimum pager velocity (pages/sec) before a fling flips content during drag. */
const val TabsFlingMinVelocityPagesPerSec: Float = 0.5f

/**
 * Clamps parallax drag so the pager cannot move past the selected page toward a
 * neighbor that [canChangeTo] refuses.
 */
fun clampParallaxOffsetForContentWillChange(
    offsetPages: Float,
    selectedIndex: Int,
    pageCount: Int,
    canChangeTo: (from: Int, newIndex: Int) -> Boolean,
): Float {
    if (pageCount <= 0) return 0f
    // Page i sits at offset -i, so dragging toward the next page makes the offset more negative
    // than this.
    val selected = -selectedIndex.toFloat()
    var clamped = offsetPages
    // Dragging toward the next page
    if (clamped < selected) {
        val next = selectedIndex + 1
        // The neighbour check runs only when that neighbour exists, so the first and last pages
        // drag freely past the edge.
        if (next < pageCount && !canChangeTo(selectedIndex, next)) {
            clamped = clamped.coerceAtLeast(selected)
        }
    }
    // Dragging toward the previous page
    if (clamped > selected) {
        val prev = selectedIndex - 1
        // Runs after the forward clamp, which may have moved the offset back to exactly selected,
        // so the two branches never both clamp.
        if (prev >= 0 && !canChangeTo(selectedIndex, prev)) {
            clamped = clamped.coerceAtMost(selected)
        }
    }
    return clamped
}

/**
 * Picks a snap target from pager offset alone.
 */
fun resolveParallaxSnapIndex(
    offsetPages: Float,
    pageCount: Int,
    threshold: Float = 0.3f,
): Int {
    if (pageCount <= 0) return 0
    // toInt truncates toward zero: offset -1.7 gives page 1 with residual -0.7, which passes the
    // -0.3 threshold and snaps to page 2.
    val currentIndex = (-offsetPages).toInt().coerceIn(0, pageCount - 1)
    val offset = offsetPages + currentIndex
    return when {
        offset < -threshold && currentIndex < pageCount - 1 -> currentIndex + 1
        offset > threshold && currentIndex > 0 -> currentIndex - 1
        else -> currentIndex
    }
}

/**
 * Pager-style snap target: resolves from drag [offsetPages], and when the pager is flung
 * faster than [flingThreshold] in the drag direction, targets the page adjacent to
 * [selectedIndex] in that direction.
 */
fun resolveParallaxSnapIndexWithFling(
    offsetPages: Float,
    selectedIndex: Int,
    pageCount: Int,
    velocityPagesPerSec: Float = 0f,
    threshold: Float = 0.3f,
    flingThreshold: Float = TabsFlingMinVelocityPagesPerSec,
): Int {
    if (pageCount <= 0) return 0
    val baseIndex = (-offsetPages).toInt().coerceIn(0, pageCount - 1)
    val selectedOffset = -selectedIndex.toFloat()
    // Negative means the drag is toward the next page, relative to the selected page rather than
    // the nearest one.
    val pulledBySwipe = offsetPages - selectedOffset
    // A fling counts only when its direction agrees with the drag; a fast reverse flick falls back
    // to offset-based snapping.
    val flungForward =
        abs(velocityPagesPerSec) > flingThreshold &&
            if (velocityPagesPerSec < 0f) pulledBySwipe < 0f else pulledBySwipe > 0f

    if (flungForward) {
        val targetIndex =
            if (velocityPagesPerSec < 0f) {
                selectedIndex + 1
            } else {
                selectedIndex - 1
            }
        // At the first or last page the fling target is out of range and the offset rule decides
        // instead.
        if (targetIndex in 0 until pageCount) return targetIndex
    }

    val offset = offsetPages + baseIndex
    return when {
        offset < -threshold && baseIndex < pageCount - 1 -> baseIndex + 1
        offset > threshold && baseIndex > 0 -> baseIndex - 1
        else -> baseIndex
    }
}

/**
 * Intermediate pager offset used when jumping non-adjacent tabs in animated modes.
 * Returns null when the distance is at most two pages; otherwise the offset one page
 * short of the target, on the side of the current offset.
 */
fun parallaxJumpIntermediateOffset(
    currentOffset: Float,
    targetOffset: Float,
): Float? {
    // Example: from 0 to -5 the gap is 5, so the pager first lands at -4 and then animates the
    // last page.
    if (abs(targetOffset - currentOffset) <= 2f) return null
    return if (targetOffset < currentOffset) targetOffset + 1f else targetOffset - 1f
}

/**
 * Whether the target page's real content should be deferred until the tab-switch
 * animation settles.
 */
fun AnimationMode.deferTargetContentUntilAnimationEnds(): Boolean =
    this == AnimationMode.ACTION_FIRST || this == AnimationMode.ACTION_FIRST_WITH_JUMP

/**
 * Pages within [preloadRadius] (clamped to 0..5) of [centerIndex], bounded by 0 and [lastIndex].
 */
fun parallaxVisiblePageRange(
    centerIndex: Int,
    lastIndex: Int,
    preloadRadius: Int,
): IntRange {
    // Caps the preload at 11 composed pages even for a large radius.
    val radius = preloadRadius.coerceIn(0, 5)
    return (centerIndex - radius).coerceAtLeast(0)..(centerIndex + radius).coerceAtMost(lastIndex)
}
