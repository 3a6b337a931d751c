package androidx.compose.ui.adaptive.tabs.content

import androidx.compose.ui.adaptive.tabs.model.TabsCacheMode

/**
 * Resolves the page range kept by the eviction cache. A negative [cachedCount] keeps all pages.
 *
 * [TabsCacheMode.CACHE_BOTH_SIDE] keeps ±[cachedCount] pages around [selectedIndex].
 * [TabsCacheMode.CACHE_LATEST_SWITCHED] spans the current tab plus the first [cachedCount]
 * valid entries of [latestSwitchedIndices].
 */
fun resolveTabsCachedPageRange(
    selectedIndex: Int,
    lastIndex: Int,
    cachedCount: Int,
    cacheMode: TabsCacheMode,
    latestSwitchedIndices: List<Int> = emptyList(),
): IntRange {
    // An empty tab list still yields a one-element range; callers are expected to check lastIndex
    // themselves.
    if (lastIndex < 0) return 0..0
    val clampedSelected = selectedIndex.coerceIn(0, lastIndex)
    // Handled before the mode switch, so the later coerceAtLeast(0) calls can no longer change
    // cachedCount.
    if (cachedCount < 0) return 0..lastIndex
    return when (cacheMode) {
        TabsCacheMode.CACHE_BOTH_SIDE -> {
            val sideRadius = cachedCount.coerceAtLeast(0)
            val first = (clampedSelected - sideRadius).coerceAtLeast(0)
            val last = (clampedSelected + sideRadius).coerceAtMost(lastIndex)
            first..last
        }

        TabsCacheMode.CACHE_LATEST_SWITCHED -> {
            // The selected page is seeded first, so the set is never empty and first()/last()
            // cannot throw.
            val kept = linkedSetOf(clampedSelected)
            // Only the first cachedCount entries count, and out-of-range ones are dropped rather
            // than clamped; the result is a span, so pages between kept ones stay too.
            latestSwitchedIndices
                .take(cachedCount.coerceAtLeast(0))
                .forEach { index ->
                    if (index in 0..lastIndex) kept.add(index)
                }
            val sorted = kept.sorted()
            sorted.first()..sorted.last()
        }
    }
}

/**
 * Pages to compose: the range spanning the parallax preload window and the tab eviction cache.
 */
fun resolveTabsComposePageRange(
    focusIndex: Int,
    selectedIndex: Int,
    lastIndex: Int,
    preloadRadius: Int,
    cachedCount: Int,
    cacheMode: TabsCacheMode,
    latestSwitchedIndices: List<Int> = emptyList(),
): IntRange {
    if (lastIndex < 0) return 0..0
    val preload = parallaxVisiblePageRange(focusIndex, lastIndex, preloadRadius)
    val cache =
        resolveTabsCachedPageRange(
            selectedIndex = selectedIndex,
            lastIndex = lastIndex,
            cachedCount = cachedCount,
            cacheMode = cacheMode,
            latestSwitchedIndices = latestSwitchedIndices,
        )
    // Union as a single span: preload 2..4 and cache 7..8 give 2..8, which also composes the gap
    // pages.
    return minOf(preload.first, cache.first)..maxOf(preload.last, cache.last)
}
