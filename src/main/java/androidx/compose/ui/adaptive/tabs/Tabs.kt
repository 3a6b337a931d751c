package androidx.compose.ui.adaptive.tabs

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.adaptive.tabs.bar.ExperimentalTabsApi
import androidx.compose.ui.adaptive.tabs.bar.TabBarParams
import androidx.compose.ui.adaptive.tabs.bar.TabBarPosition
import androidx.compose.ui.adaptive.tabs.bar.TabStrip
import androidx.compose.ui.adaptive.tabs.bar.resolveLayoutBarPosition
import androidx.compose.ui.adaptive.tabs.bar.resolveTabBarParams
import androidx.compose.ui.adaptive.tabs.content.AnimationCurve
import androidx.compose.ui.adaptive.tabs.content.TabsContentViewport
import androidx.compose.ui.adaptive.tabs.content.TabsSelectionLifecycle
import androidx.compose.ui.adaptive.tabs.model.AnimationMode
import androidx.compose.ui.adaptive.tabs.model.EdgeEffect
import androidx.compose.ui.adaptive.tabs.model.PageFlipMode
import androidx.compose.ui.adaptive.tabs.model.TabsAnimationEvent
import androidx.compose.ui.adaptive.tabs.model.TabsCacheMode
import androidx.compose.ui.adaptive.tabs.model.TabsDefaultAnimationDurationMs
import androidx.compose.ui.adaptive.tabs.model.TabsDefaultPreloadRadius
import androidx.compose.ui.zIndex

/**
 * Complete tabs component.
 * ```kotlin
 * Tabs(
 *     selectedIndex = tabIndex, onSelectedIndexChange = { tabIndex = it }, tabs = listOf(tab1, tab2, tab3)
 * )
 * ```
 * @param selectedIndex Current active tab index
 * @param onSelectedIndexChange Callback when selected index changes
 * @param tabs list of tabs to display (dynamic, can be changed)
 * @param modifier [Modifier] applied to the whole group (including Tab bar and content area)
 * @param vertical Layout direction control, `true` = vertical layout, `false` = horizontal layout. Default `false`.
 * @param barParams Tab bar parameter configuration
 * @param scrollable Whether to support content area swipe switching
 * @param animationDuration Content area animation duration (milliseconds). Default 300ms.
 * @param animationCurve Content area animation easing curve. Default FastOutSlowIn.
 * @param animationMode Content area animation mode, default [AnimationMode.CONTENT_FIRST].
 * @param fadingEdge Whether to enable Tab bar edge fading. Default `false`.
 * @param preloadRadius Content preload radius, default 2.
 * @param cachedCount Maximum cached tab content count, default `-1`.
 * @param cacheMode Multi-tab caching strategy, default [TabsCacheMode.CACHE_BOTH_SIDE].
 * @param edgeEffect Edge effect mode, default [EdgeEffect.Spring]. See [EdgeEffect].
 * @param pageFlipMode Swipe flip mode, default [PageFlipMode.SINGLE]. See [PageFlipMode].
 * @param discreteContentTransitionSpec Optional content transition spec, default `null`.
 * @param onTabBarClick Tab bar tab click callback (index).
 * @param onContentWillChange Content area switch callback, called before switching. Return `true` = allow, `false` = cancel.
 * @param onAnimationStart Animation start callback (fromIndex, toIndex).
 * @param onAnimationEnd Animation end callback (toIndex).
 * @param onAnimationEndEvent Animation end callback with event info (toIndex, event).
 * @param onGestureSwipe Gesture swipe callback (currentIndex, direction).
 * @param modifierBar [Modifier] applied to the Tab strip area
 * @param modifierContent [Modifier] applied to the content area (independent from outer [modifier])
 */
@OptIn(ExperimentalTabsApi::class)
@Composable
public fun Tabs(
    modifier: Modifier = Modifier,
    selectedIndex: Int,
    onSelectedIndexChange: (Int) -> Unit,
    tabs: List<TabItem>,
    vertical: Boolean = false,
    barParams: TabBarParams? = TabBarParams(),
    scrollable: Boolean = true,
    animationDuration: Int = TabsDefaultAnimationDurationMs,
    animationCurve: AnimationCurve? = AnimationCurve.FastOutSlowIn,
    animationMode: AnimationMode? = AnimationMode.CONTENT_FIRST,
    fadingEdge: Boolean = false,
    preloadRadius: Int = TabsDefaultPreloadRadius,
    cachedCount: Int = -1,
    cacheMode: TabsCacheMode? = TabsCacheMode.CACHE_BOTH_SIDE,
    edgeEffect: EdgeEffect? = EdgeEffect.Spring,
    pageFlipMode: PageFlipMode? = PageFlipMode.SINGLE,
    discreteContentTransitionSpec: (AnimatedContentTransitionScope<Int>.() -> ContentTransform)? = null,
    onTabBarClick: ((index: Int) -> Unit)? = null,
    onContentWillChange: ((fromIndex: Int, toIndex: Int) -> Boolean)? = null,
    onAnimationStart: ((fromIndex: Int, toIndex: Int) -> Unit)? = null,
    onAnimationEnd: ((toIndex: Int) -> Unit)? = null,
    onAnimationEndEvent: ((toIndex: Int, event: TabsAnimationEvent) -> Unit)? = null,
    onGestureSwipe: ((currentIndex: Int, direction: Float) -> Unit)? = null,
    modifierBar: Modifier = Modifier,
    modifierContent: Modifier = Modifier
) {
    // With no tabs there is nothing to select or show, so only an empty box carrying the outer
    // modifier is emitted and no state is created.
    if (tabs.isEmpty()) {
        Box(modifier = modifier)
        return
    }

    val resolved = resolveTabBarParams(vertical, barParams ?: TabBarParams())
    val layoutBarPosition = resolveLayoutBarPosition(vertical, resolved.barPosition)

    // Clamps an out-of-range caller index so the bar and content always receive a valid position;
    // with 3 tabs, selectedIndex = 7 renders tab 2 and -1 renders tab 0. The caller's own state is
    // not changed.
    val safeIndex = selectedIndex.coerceIn(0, tabs.lastIndex)

    // tabs.size is never 0 past the early return, so safeTabCount - 1 is a valid upper bound for
    // coerceIn.
    val safeTabCount by rememberUpdatedState(tabs.size)
    val latestSelectedIndex = rememberUpdatedState(selectedIndex)
    // Most recently left tab indices, newest first, at most 10 entries
    val latestSwitched = remember { mutableStateListOf<Int>() }

    // Receives the clamped index, the same one given to the strip and the viewport.
    TabsSelectionLifecycle(
        tabs = tabs,
        selectedIndex = safeIndex
    )

    fun requestSelect(index: Int): Boolean {
        // Reads the latest index and size through updated state so lambdas captured by the strip
        // or viewport in an earlier composition still compare against the current selection,
        // clamped the same way as safeIndex.
        val currentIndex = latestSelectedIndex.value.coerceIn(0, safeTabCount - 1)
        // Selecting the tab already shown counts as success but fires no callbacks and leaves the
        // history untouched.
        if (index == currentIndex) return true
        // Only an explicit false from onContentWillChange vetoes the switch; a null callback
        // allows it. A veto returns false before the history is touched.
        if (onContentWillChange?.invoke(currentIndex, index) == false) return false
        // Removing the target and the tab being left first keeps each index at most once in the
        // history, and the tab being opened is not listed as a left tab.
        latestSwitched.remove(index)
        latestSwitched.remove(currentIndex)
        // The tab being left goes to the front so the list stays newest first.
        latestSwitched.add(0, currentIndex)
        // Drops the oldest entry to keep at most 10; one add per call means a single removal is
        // enough.
        if (latestSwitched.size > 10) {
            latestSwitched.removeAt(latestSwitched.lastIndex)
        }
        // Selection is not stored here; it only changes once the caller feeds the new index back
        // as selectedIndex.
        onSelectedIndexChange(index)
        return true
    }

    @Composable
    fun tabStrip() {
        TabStrip(
            tabs = tabs,
            selectedIndex = safeIndex,
            vertical = vertical,
            resolved = resolved,
            fadingEdge = fadingEdge,
            modifier = modifierBar,
            onTabBarClick = onTabBarClick,
            onTabSelected = { index -> requestSelect(index) }
        )
    }

    @Composable
    fun pageContent() {
        TabsContentViewport(
            tabs = tabs,
            safeIndex = safeIndex,
            vertical = vertical,
            modifier = modifierContent,
            scrollable = scrollable,
            animationMode = animationMode ?: AnimationMode.CONTENT_FIRST,
            animationDurationMs = animationDuration,
            animationCurve = animationCurve ?: AnimationCurve.FastOutSlowIn,
            customTransition = discreteContentTransitionSpec,
            preloadRadius = preloadRadius,
            cachedCount = cachedCount,
            cacheMode = cacheMode ?: TabsCacheMode.CACHE_BOTH_SIDE,
            latestSwitchedIndices = latestSwitched.toList(),
            edgeEffect = edgeEffect ?: EdgeEffect.Spring,
            pageFlipMode = pageFlipMode ?: PageFlipMode.SINGLE,
            onRequestSelect = { index -> requestSelect(index) },
            onContentWillChange = onContentWillChange,
            onAnimationStart = onAnimationStart,
            onAnimationEnd = onAnimationEnd,
            onAnimationEndEvent = onAnimationEndEvent,
            onGestureSwipe = onGestureSwipe
        )
    }

    // In overlap mode the content fills the whole area and the bar is drawn on top of it instead
    // of taking its own space.
    if (resolved.barOverlap) {
        Box(modifier = modifier.fillMaxSize()) {
            pageContent()
            // Bar positions that do not match the orientation fall back to the top edge.
            val barAlign = when {
                !vertical && layoutBarPosition == TabBarPosition.Top -> Alignment.TopCenter
                !vertical && layoutBarPosition == TabBarPosition.Bottom -> Alignment.BottomCenter
                vertical && layoutBarPosition == TabBarPosition.Start -> Alignment.CenterStart
                vertical && layoutBarPosition == TabBarPosition.End -> Alignment.CenterEnd
                else -> Alignment.TopCenter
            }
            Box(
                modifier = Modifier
                    .align(barAlign)
                    .zIndex(1f)
            ) {
                tabStrip()
            }
        }
        return
    }

    when {
        // In the non-overlap layouts the content box takes weight 1f so it gets all space left
        // after the bar is measured.
        !vertical && layoutBarPosition == TabBarPosition.Top -> {
            Column(modifier = modifier.fillMaxSize()) {
                tabStrip()
                Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                    pageContent()
                }
            }
        }

        !vertical && layoutBarPosition == TabBarPosition.Bottom -> {
            Column(modifier = modifier.fillMaxSize()) {
                Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                    pageContent()
                }
                tabStrip()
            }
        }

        vertical && layoutBarPosition == TabBarPosition.Start -> {
            Row(modifier = modifier.fillMaxSize(), verticalAlignment = Alignment.Top) {
                tabStrip()
                Box(modifier = Modifier.weight(1f).fillMaxHeight()) {
                    pageContent()
                }
            }
        }

        vertical && layoutBarPosition == TabBarPosition.End -> {
            Row(modifier = modifier.fillMaxSize(), verticalAlignment = Alignment.Top) {
                Box(modifier = Modifier.weight(1f).fillMaxHeight()) {
                    pageContent()
                }
                tabStrip()
            }
        }

        else -> {
            // Any orientation and position combination not matched above falls back to a bar above
            // the content, as in the horizontal Top case.
            Column(modifier = modifier.fillMaxSize()) {
                tabStrip()
                Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                    pageContent()
                }
            }
        }
    }
}
