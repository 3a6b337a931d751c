/*
 * Lays tab pages side by side along one axis and shifts them all by a single animated offset
 * measured in pages, where an offset of -i puts page i in view. Drag, wheel and page-flip input
 * first compute a new offset synchronously, so the pointer event can be consumed or passed on, and
 * then apply it in a coroutine. When input ends, the code picks a target page, asks the caller to
 * select it and animates there or back. Changes to selectedIndex from outside are animated by a
 * LaunchedEffect. All of these paths share the offset, the overscroll fade amount, the fade edge,
 * its cross-axis position and the index whose content stays composed.
 */
package androidx.compose.ui.adaptive.tabs.content

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.adaptive.tabs.TabItem
import androidx.compose.ui.adaptive.tabs.model.AnimationMode
import androidx.compose.ui.adaptive.tabs.model.EdgeEffect
import androidx.compose.ui.adaptive.tabs.model.PageFlipMode
import androidx.compose.ui.adaptive.tabs.model.TabsAnimationEvent
import androidx.compose.ui.adaptive.tabs.model.TabsCacheMode
import androidx.compose.ui.adaptive.tabs.overscroll.OverscrollEdge
import androidx.compose.ui.adaptive.tabs.overscroll.ParallaxDragResult
import androidx.compose.ui.adaptive.tabs.overscroll.ParallaxOverscrollFadeState
import androidx.compose.ui.adaptive.tabs.overscroll.applyParallaxDragDelta
import androidx.compose.ui.adaptive.tabs.overscroll.parallaxOverscrollFadeState
import androidx.compose.ui.adaptive.tabs.overscroll.resolveTabsOverscrollPageFillColor
import androidx.compose.ui.adaptive.tabs.overscroll.resolveTabsOverscrollShadowColor
import androidx.compose.ui.adaptive.tabs.overscroll.tabsParallaxOverscrollFadeEdge
import androidx.compose.ui.adaptive.tabs.overscroll.tabsPageFlipInput
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.unit.IntOffset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.time.Duration.Companion.milliseconds

/**
 * Length of the tween that returns the Fade overscroll amount to zero in resetFadeOverflow.
 */
private const val TabsFadeReleaseDurationMs = 160

/**
 * Parallaksa satura logs — lapas izvietotas blakus un pārvietojas pēc vilkuma, riteņa un animācijām.
 *
 * @param tabs Lapu saturs.
 * @param selectedIndex Aktuālais satura indekss.
 * @param vertical `false` — horizontālā ass, `true` — vertikālā.
 * @param onRequestSelect Satura maiņas pieprasījuma callback; atbilde `false` atgriež lapu uz pašreizējo indeksu.
 * @param onContentWillChange Pārbaude vilkšanas laikā, vai drīkst šķērsot satura lapu robežu.
 * @param onAnimationStart Paziņojums pirms ārēji ierosinātas pārejas sākuma.
 * @param onAnimationEnd Paziņojums par animācijas beigām ar mērķa indeksu.
 * @param onAnimationEndEvent Animācijas beigu paziņojums paplašinātā formā.
 * @param onGestureSwipe `(index, fraction)` ar tuvāko lapu un tās nobīdi žesta laikā.
 */
@Suppress("LongParameterList")
@Composable
fun TabsParallaxViewport(
    tabs: List<TabItem>,
    selectedIndex: Int,
    vertical: Boolean,
    modifier: Modifier = Modifier,
    animationDurationMs: Int,
    animationCurve: AnimationCurve,
    animationMode: AnimationMode,
    preloadRadius: Int,
    cachedCount: Int,
    cacheMode: TabsCacheMode,
    latestSwitchedIndices: List<Int>,
    edgeEffect: EdgeEffect,
    pageFlipMode: PageFlipMode,
    onRequestSelect: (Int) -> Boolean,
    onContentWillChange: ((from: Int, to: Int) -> Boolean)?,
    onAnimationStart: ((from: Int, to: Int) -> Unit)?,
    onAnimationEnd: ((index: Int) -> Unit)?,
    onAnimationEndEvent: ((index: Int, TabsAnimationEvent) -> Unit)?,
    onGestureSwipe: ((index: Int, fraction: Float) -> Unit)?,
) {
    // An empty list draws nothing. The check also keeps every later coerceIn(0, tabs.lastIndex)
    // valid, because with a lastIndex of -1 that call would throw.
    if (tabs.isEmpty()) return

    // Out-of-range input is clamped rather than rejected: with 5 tabs, a selectedIndex of 7
    // becomes 4 and -1 becomes 0.
    val safeIndex = selectedIndex.coerceIn(0, tabs.lastIndex)
    // Gesture coroutines and input lambdas outlive a single composition, so they read the caller's
    // latest values through these holders instead of the captured parameters.
    val latestSelectedIndex = rememberUpdatedState(selectedIndex)
    val latestOnRequestSelect = rememberUpdatedState(onRequestSelect)
    val latestOnContentWillChange = rememberUpdatedState(onContentWillChange)
    val latestOnGestureSwipe = rememberUpdatedState(onGestureSwipe)
    val latestEdgeEffect = rememberUpdatedState(edgeEffect)

    // Seeded only on the first composition. Later index changes reach it through the
    // LaunchedEffect below, not through this initializer.
    val offsetPages = remember { Animatable(-safeIndex.toFloat()) }
    // Current overscroll fade amount in pages. It stays at 0 unless the edge effect produces a
    // fade.
    val fadeOverflowPages = remember { Animatable(0f) }
    // Which edge the overscroll fade is drawn at; null means no fade overlay.
    val fadeEdgeState = remember { mutableStateOf<OverscrollEdge?>(null) }
    // Touch position across the paging axis, from 0 to 1. Drags write it, and resetFadeOverflow
    // puts it back to the middle, 0.5.
    val fadeEdgeDisplacementState = remember { mutableFloatStateOf(0.5f) }
    val scope = rememberCoroutineScope()
    // Holds the pending snap of continuous scrolling, so that each new scroll step can cancel the
    // previous wait.
    val continuousScrollSnapJobState = remember { mutableStateOf<Job?>(null) }
    val easing = animationCurve.toEasing()
    // In modes that defer target content, only this page and the page nearest the centre compose
    // their content. It moves to the target index once an animation finishes.
    val contentComposeIndexState = remember { mutableIntStateOf(safeIndex) }
    // The drag input below outlives recomposition too, so its settle reads these at drag end.
    val latestAnimationMode = rememberUpdatedState(animationMode)
    val latestEasing = rememberUpdatedState(easing)
    val latestOnAnimationStart = rememberUpdatedState(onAnimationStart)
    val latestOnAnimationEnd = rememberUpdatedState(onAnimationEnd)
    val latestOnAnimationEndEvent = rememberUpdatedState(onAnimationEndEvent)

    // Restarts whenever the clamped index or the page count changes. A restart cancels any
    // animation this effect is running, and the new animation starts from wherever the offset
    // stopped.
    LaunchedEffect(safeIndex, tabs.size) {
        // Clears any lingering Fade overscroll before moving, so the fade overlay does not travel
        // with the animation.
        resetFadeOverflow(
            latestEdgeEffect = latestEdgeEffect,
            fadeOverflowPages = fadeOverflowPages,
            easing = easing,
            fadeEdgeState = fadeEdgeState,
            fadeEdgeDisplacementState = fadeEdgeDisplacementState,
        )
        val target = -safeIndex.toFloat()
        // Within 0.001 pages the offset is treated as already in place, for example after a
        // gesture has already settled on the newly selected page. Then only the composed-content
        // index is updated and no start or end callbacks fire.
        if (abs(offsetPages.value - target) > 0.001f) {
            // fromExternal = true makes animateToIndex report onAnimationStart and, in deferred
            // modes, hold content on the page being left.
            animateToIndex(
                offsetPages = offsetPages,
                tabs = tabs,
                onAnimationStart = onAnimationStart,
                animationMode = animationMode,
                animationDurationMs = animationDurationMs,
                easing = easing,
                latestEdgeEffect = latestEdgeEffect,
                fadeOverflowPages = fadeOverflowPages,
                fadeEdgeState = fadeEdgeState,
                fadeEdgeDisplacementState = fadeEdgeDisplacementState,
                contentComposeIndexState = contentComposeIndexState,
                onAnimationEnd = onAnimationEnd,
                onAnimationEndEvent = onAnimationEndEvent,
                index = safeIndex,
                fromExternal = true,
            )
        } else {
            // Without an animation there is no end step to move the composed-content index, so it
            // is set here.
            contentComposeIndexState.intValue = safeIndex
        }
    }

    // Reading the Animatable and state values during composition makes this composable recompose
    // on every frame of a fade change.
    val fadeState = parallaxOverscrollFadeState(
        fadeOverflowPages = fadeOverflowPages.value,
        fadeEdge = fadeEdgeState.value,
        edgeEffect = edgeEffect,
        edgeDisplacement = fadeEdgeDisplacementState.floatValue,
    )

    // BoxWithConstraints provides the page size in pixels that ParallaxPages needs to turn page
    // offsets into pixels.
    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .tabsPageFlipInput(
                pageFlipMode = pageFlipMode,
                vertical = vertical,
                selectedIndex = safeIndex,
                pageCount = tabs.size,
                onSinglePageChange = { index ->
                    scope.launch {
                        // A discrete page flip goes through the same request, accept or revert
                        // path as the end of a drag.
                        commitGestureSelection(
                            latestSelectedIndex = latestSelectedIndex,
                            tabs = tabs,
                            latestOnRequestSelect = latestOnRequestSelect,
                            offsetPages = offsetPages,
                            onAnimationStart = onAnimationStart,
                            animationMode = animationMode,
                            animationDurationMs = animationDurationMs,
                            easing = easing,
                            latestEdgeEffect = latestEdgeEffect,
                            fadeOverflowPages = fadeOverflowPages,
                            fadeEdgeState = fadeEdgeState,
                            fadeEdgeDisplacementState = fadeEdgeDisplacementState,
                            contentComposeIndexState = contentComposeIndexState,
                            onAnimationEnd = onAnimationEnd,
                            onAnimationEndEvent = onAnimationEndEvent,
                            targetIndex = index,
                        )
                    }
                },
                onContinuousDelta = { deltaPages ->
                    val (dragResultComputed, dragConsumed) = applyDragDeltaSync(
                        offsetPages = offsetPages,
                        fadeOverflowPages = fadeOverflowPages,
                        tabs = tabs,
                        latestEdgeEffect = latestEdgeEffect,
                        vertical = vertical,
                        latestSelectedIndex = latestSelectedIndex,
                        latestOnContentWillChange = latestOnContentWillChange,
                        deltaPages = deltaPages,
                    )
                    scope.launch {
                        // The offset is computed synchronously so that the return value can tell
                        // the input modifier whether the delta was used. Applying it is left to a
                        // coroutine that smooths it with a spring.
                        commitParallaxWheelResult(
                            offsetPages = offsetPages,
                            fadeOverflowPages = fadeOverflowPages,
                            tabs = tabs,
                            latestOnGestureSwipe = latestOnGestureSwipe,
                            fadeEdgeState = fadeEdgeState,
                            result = dragResultComputed,
                        )
                    }
                    if (dragConsumed && pageFlipMode == PageFlipMode.CONTINUOUS) {
                        // Each consumed continuous step pushes the snap back, so snapping only
                        // happens after input pauses. Deltas that are not consumed, such as those
                        // at a clamped boundary, schedule nothing.
                        scheduleSnapAfterContinuousScroll(
                            scope = scope,
                            continuousScrollSnapJobState = continuousScrollSnapJobState,
                            latestSelectedIndex = latestSelectedIndex,
                            tabs = tabs,
                            offsetPages = offsetPages,
                            latestOnRequestSelect = latestOnRequestSelect,
                            onAnimationStart = onAnimationStart,
                            animationMode = animationMode,
                            animationDurationMs = animationDurationMs,
                            easing = easing,
                            latestEdgeEffect = latestEdgeEffect,
                            fadeOverflowPages = fadeOverflowPages,
                            fadeEdgeState = fadeEdgeState,
                            fadeEdgeDisplacementState = fadeEdgeDisplacementState,
                            contentComposeIndexState = contentComposeIndexState,
                            onAnimationEnd = onAnimationEnd,
                            onAnimationEndEvent = onAnimationEndEvent,
                        )
                    }
                    dragConsumed
                },
                isAnimating = { offsetPages.isRunning },
            )
            .clipToBounds()
            .pointerInput(tabs.size, vertical, animationDurationMs, edgeEffect) {
                // A var, because each drag start swaps in a fresh tracker so velocity never mixes
                // samples from earlier drags.
                var velocityTracker = VelocityTracker()

                // Used both for a normal drag end and for a cancel. A cancel passes 0 velocity, so
                // it settles on the nearest page by position alone.
                fun onDragEnd(velocityPagesPerSec: Float) {
                    scope.launch {
                        snapParallaxToNearestPage(
                            latestSelectedIndex = latestSelectedIndex,
                            tabs = tabs,
                            offsetPages = offsetPages,
                            latestOnRequestSelect = latestOnRequestSelect,
                            onAnimationStart = latestOnAnimationStart.value,
                            animationMode = latestAnimationMode.value,
                            animationDurationMs = animationDurationMs,
                            easing = latestEasing.value,
                            latestEdgeEffect = latestEdgeEffect,
                            fadeOverflowPages = fadeOverflowPages,
                            fadeEdgeState = fadeEdgeState,
                            fadeEdgeDisplacementState = fadeEdgeDisplacementState,
                            contentComposeIndexState = contentComposeIndexState,
                            onAnimationEnd = latestOnAnimationEnd.value,
                            onAnimationEndEvent = latestOnAnimationEndEvent.value,
                            velocityPagesPerSec = velocityPagesPerSec,
                        )
                    }
                }

                fun onDrag(change: PointerInputChange, dragAmount: Float) {
                    velocityTracker.addPosition(change.uptimeMillis, change.position)
                    // size is the pointer input area in pixels. The page size is its extent along
                    // the paging axis, and crossSize is its extent across it.
                    val pageSize = (if (vertical) size.height else size.width).toFloat()
                    val crossSize = (if (vertical) size.width else size.height).toFloat()
                    // Nothing happens until the area has a size, which avoids dividing by zero
                    // below.
                    if (pageSize > 0f) {
                        if (crossSize > 0f) {
                            val cross = if (vertical) change.position.x else change.position.y
                            // Normalises the touch position across the paging axis. For a
                            // horizontal pager 800 px tall, a touch at y = 200 gives 0.25, and
                            // points outside the area are clamped to 0 or 1.
                            fadeEdgeDisplacementState.floatValue = (cross / crossSize).coerceIn(0f, 1f)
                        }
                        // Pixels become pages. With a page width of 400 px, a 40 px drag gives a
                        // delta of 0.1 pages.
                        val (dragResultComputed, dragConsumed) = applyDragDeltaSync(
                            offsetPages = offsetPages,
                            fadeOverflowPages = fadeOverflowPages,
                            tabs = tabs,
                            latestEdgeEffect = latestEdgeEffect,
                            vertical = vertical,
                            latestSelectedIndex = latestSelectedIndex,
                            latestOnContentWillChange = latestOnContentWillChange,
                            deltaPages = dragAmount / pageSize,
                        )
                        // Only a drag that actually moved the offset or the fade is consumed, so a
                        // drag blocked at a boundary can still reach other handlers.
                        if (dragConsumed) {
                            change.consume()
                        }
                        scope.launch {
                            // Drags snap to the new offset with no spring, unlike wheel steps, so
                            // pages track the finger exactly.
                            commitParallaxDragResult(
                                offsetPages = offsetPages,
                                fadeOverflowPages = fadeOverflowPages,
                                tabs = tabs,
                                latestOnGestureSwipe = latestOnGestureSwipe,
                                fadeEdgeState = fadeEdgeState,
                                result = dragResultComputed,
                            )
                        }
                    }
                }

                if (vertical) {
                    detectVerticalDragGestures(
                        onDragStart = { velocityTracker = VelocityTracker() },
                        onDragEnd = {
                            val v = velocityTracker.calculateVelocity()
                            onDragEnd(v.y / size.height.coerceAtLeast(1).toFloat())
                        },
                        onDragCancel = { onDragEnd(0f) },
                        onVerticalDrag = ::onDrag,
                    )
                } else {
                    detectHorizontalDragGestures(
                        onDragStart = { velocityTracker = VelocityTracker() },
                        onDragEnd = {
                            val v = velocityTracker.calculateVelocity()
                            onDragEnd(v.x / size.width.coerceAtLeast(1).toFloat())
                        },
                        onDragCancel = { onDragEnd(0f) },
                        onHorizontalDrag = ::onDrag,
                    )
                }
            }
    ) {
        // Passes this BoxWithConstraintsScope so ParallaxPages can read the measured constraints.
        ParallaxPages(
            vertical = vertical,
            offsetPages = offsetPages,
            tabs = tabs,
            safeIndex = safeIndex,
            preloadRadius = preloadRadius,
            cachedCount = cachedCount,
            cacheMode = cacheMode,
            latestSwitchedIndices = latestSwitchedIndices,
            animationMode = animationMode,
            fadeState = fadeState,
            contentComposeIndexState = contentComposeIndexState,
            boxScope = this,
        )
    }
}

/**
 * BoxWithConstraints saturs — izvieto lapas pēc [offsetPages] un, ja ir aktīva mala, zīmē fēduma slāni.
 *
 * @param vertical `true` — vertikālais izvietojums, citādāk horizontālais.
 * @param offsetPages Lapu nobīde lapu vienībās.
 * @param tabs Visi satura modeļi.
 * @param safeIndex Aktuālais satura indekss.
 * @param preloadRadius Kešēšanas parametrs komponējamo lapu diapazonam.
 * @param cachedCount Kešēšanas parametrs komponējamo lapu diapazonam.
 * @param cacheMode Kešēšanas parametrs komponējamo lapu diapazonam.
 * @param fadeState Fēduma stāvoklis no `parallaxOverscrollFadeState`.
 */
@Suppress("LongMethod")
@Composable
private fun ParallaxPages(
    vertical: Boolean,
    offsetPages: Animatable<Float, AnimationVector1D>,
    tabs: List<TabItem>,
    safeIndex: Int,
    preloadRadius: Int,
    cachedCount: Int,
    cacheMode: TabsCacheMode,
    latestSwitchedIndices: List<Int>,
    animationMode: AnimationMode,
    fadeState: ParallaxOverscrollFadeState,
    contentComposeIndexState: MutableIntState,
    boxScope: BoxWithConstraintsScope,
) {
    // The page extent along the paging axis comes from the maximum constraints, because each page
    // fills the whole box.
    val pageSizePx = boxScope.let { scope ->
        val maxW = scope.constraints.maxWidth.toFloat()
        val maxH = scope.constraints.maxHeight.toFloat()
        if (vertical) maxH else maxW
    }
    // Before the box has a size there is nothing to place, so no pages or overlay are composed.
    if (pageSizePx <= 0f) return

    // The page nearest the viewport centre: an offset of -1.6 gives 2 and -1.4 gives 1. Clamping
    // keeps overscrolled offsets on a real page.
    val centerIndex = (-offsetPages.value).roundToInt().coerceIn(0, tabs.lastIndex)
    val tab = tabs[centerIndex]
    // The overlay colours follow the page nearest the centre, so they can change mid-drag once
    // another page crosses the halfway point.
    val shadowColor = resolveTabsOverscrollShadowColor(tab.contentEdgeGlowColor)
    val pageFillColor = resolveTabsOverscrollPageFillColor(
        contentEdgeFadePageColor = tab.contentEdgeFadePageColor,
        contentEdgeGlowColor = tab.contentEdgeGlowColor,
    )
    // Komponējamo lapu diapazons atbilstoši kešēšanas iestatījumiem.
    val range = resolveTabsComposePageRange(
        focusIndex = centerIndex,
        selectedIndex = safeIndex,
        lastIndex = tabs.lastIndex,
        preloadRadius = preloadRadius,
        cachedCount = cachedCount,
        cacheMode = cacheMode,
        latestSwitchedIndices = latestSwitchedIndices,
    )
    // Every page in the range gets its own full-size box, placed at its own distance from the
    // viewport in pages.
    for (pageIndex in range) {
        // Page i sits at offset + i pages from the viewport. With an offset of -2, page 2 is at 0
        // and page 3 is one page further along.
        val pageOffset = offsetPages.value + pageIndex
        // In deferred modes, pages in the range other than the content index and the centre page
        // still get a box but no content. That keeps the list of composed pages stable while only
        // some of them draw content.
        val shouldComposeContent = if (animationMode.deferTargetContentUntilAnimationEnds()) {
            pageIndex == contentComposeIndexState.intValue || pageIndex == centerIndex
        } else {
            true
        }
        // The offset lambda form only reads pageOffset when placing, and it places the page
        // without changing its measured size.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .offset {
                    pageOffsetToIntOffset(
                        vertical = vertical,
                        pageOffset = pageOffset,
                        pageSizePx = pageSizePx,
                    )
                },
            contentAlignment = Alignment.TopStart,
        ) {
            if (shouldComposeContent) {
                val page = tabs[pageIndex]
                page.content()
            }
        }
    }
    // Composed after the pages, so the fade overlay is drawn on top of them. It exists only while
    // an edge is set.
    if (fadeState.edge != null) {
        Box(
            modifier = Modifier.fillMaxSize().tabsParallaxOverscrollFadeEdge(
                fadeState = fadeState,
                pageSizePx = pageSizePx,
                pageFillColor = pageFillColor,
                shadowColor = shadowColor,
            ),
        )
    }
}

/**
 * Turns a page offset into pixels on the paging axis only. For example, -0.25 pages at 400 px
 * becomes x = -100 when horizontal.
 */
private fun pageOffsetToIntOffset(
    vertical: Boolean,
    pageOffset: Float,
    pageSizePx: Float,
): IntOffset = if (vertical) {
    IntOffset(x = 0, y = (pageOffset * pageSizePx).roundToInt())
} else {
    IntOffset(x = (pageOffset * pageSizePx).roundToInt(), y = 0)
}

/**
 * Read and write the fade edge through these helpers so every path touches the same state.
 */
private fun overscrollEdgeOf(fadeEdgeState: MutableState<OverscrollEdge?>): OverscrollEdge? =
    fadeEdgeState.value

private fun setOverscrollEdge(fadeEdgeState: MutableState<OverscrollEdge?>, edge: OverscrollEdge?) {
    fadeEdgeState.value = edge
}

/**
 * Asks the caller whether content may move from one page to another. Staying on the same page is
 * always allowed, and with no callback every move is allowed.
 */
private fun canChangeTo(
    latestOnContentWillChange: State<((Int, Int) -> Boolean)?>,
    fromIndex: Int,
    toIndex: Int,
): Boolean {
    if (fromIndex == toIndex) return true
    return latestOnContentWillChange.value?.invoke(fromIndex, toIndex) ?: true
}

/**
 * Sinhroni aprēķina drag/wheel deltas rezultātu ar [applyParallaxDragDelta] un ierobežo to ar
 * [clampParallaxOffsetForContentWillChange]. Atgriež rezultātu un `true`, ja nobīde vai fēdums mainījās.
 */
private fun applyDragDeltaSync(
    offsetPages: Animatable<Float, AnimationVector1D>,
    fadeOverflowPages: Animatable<Float, AnimationVector1D>,
    tabs: List<TabItem>,
    latestEdgeEffect: State<EdgeEffect>,
    vertical: Boolean,
    latestSelectedIndex: State<Int>,
    latestOnContentWillChange: State<((Int, Int) -> Boolean)?>,
    deltaPages: Float,
): Pair<ParallaxDragResult, Boolean> {
    // The values before the change are kept so the result can be compared with them when deciding
    // whether anything was consumed.
    val beforeOffset = offsetPages.value
    val beforeFade = fadeOverflowPages.value
    // The unconstrained result comes from applyParallaxDragDelta, which takes the current offset,
    // the fade amount and the edge effect.
    val dragResult = applyParallaxDragDelta(
        currentOffset = beforeOffset,
        delta = deltaPages,
        pageCount = tabs.size,
        edgeEffect = latestEdgeEffect.value,
        currentFadeOverflow = beforeFade,
        vertical = vertical,
    )
    // Clamped so that a stale or out-of-range selectedIndex still gives the clamp a real page to
    // measure from.
    val current = latestSelectedIndex.value.coerceIn(0, tabs.lastIndex)
    // The proposed offset is then limited by what onContentWillChange allows, moving from the
    // selected page toward the pages the offset would cross.
    val clampedOffset = clampParallaxOffsetForContentWillChange(
        offsetPages = dragResult.offsetPages,
        selectedIndex = current,
        pageCount = tabs.size,
    ) { fromIndex, toIndex ->
        canChangeTo(latestOnContentWillChange, fromIndex, toIndex)
    }
    // If the clamp moved the offset, the result is held at a page boundary the callback refused.
    // The fade and edge are dropped, so no overscroll effect is shown for a refused change.
    val effectiveResult = if (clampedOffset != dragResult.offsetPages) {
        dragResult.copy(offsetPages = clampedOffset, fadeOverflowPages = 0f, fadeEdge = null)
    } else {
        dragResult
    }
    // A change below 0.0001 pages in both offset and fade counts as not consumed, so tiny float
    // differences do not swallow events.
    val consumed = abs(effectiveResult.offsetPages - beforeOffset) > 0.0001f ||
        abs(effectiveResult.fadeOverflowPages - beforeFade) > 0.0001f
    return effectiveResult to consumed
}

/**
 * Pārvieto lapas uz vilkuma rezultātu ar [Animatable.snapTo] un paziņo [latestOnGestureSwipe].
 */
internal suspend fun commitParallaxDragResult(
    offsetPages: Animatable<Float, AnimationVector1D>,
    fadeOverflowPages: Animatable<Float, AnimationVector1D>,
    tabs: List<TabItem>,
    latestOnGestureSwipe: State<((Int, Float) -> Unit)?>,
    fadeEdgeState: MutableState<OverscrollEdge?>,
    result: ParallaxDragResult,
) {
    // The offset is set before the fade and edge so that the swipe report below reads the new
    // position.
    offsetPages.snapTo(result.offsetPages)
    fadeOverflowPages.snapTo(result.fadeOverflowPages)
    setOverscrollEdge(fadeEdgeState, result.fadeEdge)
    // Reports the nearest page and how far the offset is from it. An offset of -1.3 reports index
    // 1 with fraction -0.3.
    val idx = (-offsetPages.value).roundToInt().coerceIn(0, tabs.lastIndex)
    latestOnGestureSwipe.value?.invoke(idx, offsetPages.value + idx)
}

/**
 * Riteņa deltas rezultāts — [Animatable.animateTo] ar spring(1, 10000) lapu nobīdei,
 * fēdums tiek iestatīts uzreiz.
 */
internal suspend fun commitParallaxWheelResult(
    offsetPages: Animatable<Float, AnimationVector1D>,
    fadeOverflowPages: Animatable<Float, AnimationVector1D>,
    tabs: List<TabItem>,
    latestOnGestureSwipe: State<((Int, Float) -> Unit)?>,
    fadeEdgeState: MutableState<OverscrollEdge?>,
    result: ParallaxDragResult,
) {
    // A stiff, critically damped spring smooths wheel steps without overshoot. The fade is applied
    // and the swipe reported only after this spring settles or is interrupted by the next step.
    try {
        // Animatable.animateTo cancels an animation already running on the same Animatable. So a
        // new wheel step ends the previous step's spring early and sends that step's coroutine
        // into its finally block.
        offsetPages.animateTo(
            targetValue = result.offsetPages,
            animationSpec = spring(stiffness = 10_000f, dampingRatio = 1f),
        )
    } finally {
        // The index and fraction come from wherever the spring actually stopped, which may be
        // short of the target if it was interrupted.
        fadeOverflowPages.snapTo(result.fadeOverflowPages)
        setOverscrollEdge(fadeEdgeState, result.fadeEdge)
        val idx = (-offsetPages.value).roundToInt().coerceIn(0, tabs.lastIndex)
        latestOnGestureSwipe.value?.invoke(idx, offsetPages.value + idx)
    }
}

/**
 * Animē Fade overflow atpakaļ uz 0 un notīra malu, ja aktīvs [EdgeEffect.Fade] stils.
 */
private suspend fun resetFadeOverflow(
    latestEdgeEffect: State<EdgeEffect>,
    fadeOverflowPages: Animatable<Float, AnimationVector1D>,
    easing: Easing,
    fadeEdgeState: MutableState<OverscrollEdge?>,
    fadeEdgeDisplacementState: MutableFloatState,
) {
    // Only the Fade edge effect uses this state, so other effects leave it untouched.
    if (latestEdgeEffect.value != EdgeEffect.Fade) return
    // Skips the 160 ms animation when there is neither an overflow amount nor an edge to clear.
    if (fadeOverflowPages.value <= 0f && overscrollEdgeOf(fadeEdgeState) == null) return
    fadeOverflowPages.animateTo(0f, tween(TabsFadeReleaseDurationMs, easing = easing))
    // The edge and cross position are cleared only after the fade has run to zero, so the overlay
    // fades out in place rather than vanishing.
    setOverscrollEdge(fadeEdgeState, null)
    fadeEdgeDisplacementState.floatValue = 0.5f
}

/**
 * Pāriet uz pilnas lapas pozīciju (`-index`) atbilstoši [animationMode], ar [animationDurationMs] un [easing] —
 * gan programmatiskai, gan žesta pārslēgšanai.
 */
@Suppress("LongParameterList")
private suspend fun animateToIndex(
    offsetPages: Animatable<Float, AnimationVector1D>,
    tabs: List<TabItem>,
    onAnimationStart: ((Int, Int) -> Unit)?,
    animationMode: AnimationMode,
    animationDurationMs: Int,
    easing: Easing,
    latestEdgeEffect: State<EdgeEffect>,
    fadeOverflowPages: Animatable<Float, AnimationVector1D>,
    fadeEdgeState: MutableState<OverscrollEdge?>,
    fadeEdgeDisplacementState: MutableFloatState,
    contentComposeIndexState: MutableIntState,
    onAnimationEnd: ((Int) -> Unit)?,
    onAnimationEndEvent: ((Int, TabsAnimationEvent) -> Unit)?,
    index: Int,
    fromExternal: Boolean,
) {
    // This runs before the offset moves, which means any overscroll fade finishes before the page
    // transition begins.
    resetFadeOverflow(latestEdgeEffect, fadeOverflowPages, easing, fadeEdgeState, fadeEdgeDisplacementState)
    val target = -index.toFloat()
    val currentOffset = offsetPages.value
    // The page the transition starts from, taken before any snap or animation changes the offset.
    val fromIndex = (-currentOffset).roundToInt().coerceIn(0, tabs.lastIndex)
    if (fromExternal) {
        // Only external changes report a start and hold content on the old page. Gesture-driven
        // settles skip both, because the page under the finger is already showing.
        onAnimationStart?.invoke(fromIndex, index)
        if (animationMode.deferTargetContentUntilAnimationEnds()) {
            contentComposeIndexState.intValue = fromIndex
        }
    }
    when (animationMode) {
        // With no animation, the offset jumps straight to the target and the end callbacks still
        // fire below.
        AnimationMode.NO_ANIMATION -> offsetPages.snapTo(target)
        AnimationMode.CONTENT_FIRST_WITH_JUMP,
        AnimationMode.ACTION_FIRST_WITH_JUMP,
        -> {
            // In jump modes the offset may first snap to an intermediate position from
            // parallaxJumpIntermediateOffset, with a tween covering the rest. A null result means
            // the whole distance is animated.
            val mid = parallaxJumpIntermediateOffset(currentOffset, target)
            if (mid != null) {
                offsetPages.snapTo(mid)
            }
            offsetPages.animateTo(target, tween(animationDurationMs, easing = easing))
        }
        AnimationMode.CONTENT_FIRST,
        AnimationMode.ACTION_FIRST,
        -> offsetPages.animateTo(target, tween(animationDurationMs, easing = easing))
    }
    // Once the target is reached, content is allowed on the new page. If this coroutine is
    // cancelled during the animation, this line and the end callbacks do not run.
    contentComposeIndexState.intValue = index
    emitAnimationEnd(offsetPages, onAnimationEnd, onAnimationEndEvent, index)
}

/**
 * Pieprasa pāreju uz [targetIndex]; ja pieprasījums noraidīts, atgriež lapu uz pašreizējo indeksu.
 */
@Suppress("LongParameterList")
internal suspend fun commitGestureSelection(
    latestSelectedIndex: State<Int>,
    tabs: List<TabItem>,
    latestOnRequestSelect: State<(Int) -> Boolean>,
    offsetPages: Animatable<Float, AnimationVector1D>,
    onAnimationStart: ((Int, Int) -> Unit)?,
    animationMode: AnimationMode,
    animationDurationMs: Int,
    easing: Easing,
    latestEdgeEffect: State<EdgeEffect>,
    fadeOverflowPages: Animatable<Float, AnimationVector1D>,
    fadeEdgeState: MutableState<OverscrollEdge?>,
    fadeEdgeDisplacementState: MutableFloatState,
    contentComposeIndexState: MutableIntState,
    onAnimationEnd: ((Int) -> Unit)?,
    onAnimationEndEvent: ((Int, TabsAnimationEvent) -> Unit)?,
    targetIndex: Int,
) {
    // The selection is read at the moment the gesture ends, not when the gesture started.
    val current = latestSelectedIndex.value.coerceIn(0, tabs.lastIndex)
    // Releasing on the page that is already selected just settles the offset back to it, without
    // asking the caller.
    if (targetIndex == current) {
        animateToIndex(
            offsetPages = offsetPages,
            tabs = tabs,
            onAnimationStart = onAnimationStart,
            animationMode = animationMode,
            animationDurationMs = animationDurationMs,
            easing = easing,
            latestEdgeEffect = latestEdgeEffect,
            fadeOverflowPages = fadeOverflowPages,
            fadeEdgeState = fadeEdgeState,
            fadeEdgeDisplacementState = fadeEdgeDisplacementState,
            contentComposeIndexState = contentComposeIndexState,
            onAnimationEnd = onAnimationEnd,
            onAnimationEndEvent = onAnimationEndEvent,
            index = targetIndex,
            fromExternal = false,
        )
        return
    }
    // If the caller accepts, nothing is animated here. The move happens when the caller passes the
    // new selectedIndex and the LaunchedEffect keyed on safeIndex runs the transition as an
    // external one.
    val accepted = latestOnRequestSelect.value.invoke(targetIndex)
    if (accepted) return
    // A refused request animates back to the current page. Because fromExternal is false,
    // onAnimationStart is not reported for this return.
    animateToIndex(
        offsetPages = offsetPages,
        tabs = tabs,
        onAnimationStart = onAnimationStart,
        animationMode = animationMode,
        animationDurationMs = animationDurationMs,
        easing = easing,
        latestEdgeEffect = latestEdgeEffect,
        fadeOverflowPages = fadeOverflowPages,
        fadeEdgeState = fadeEdgeState,
        fadeEdgeDisplacementState = fadeEdgeDisplacementState,
        contentComposeIndexState = contentComposeIndexState,
        onAnimationEnd = onAnimationEnd,
        onAnimationEndEvent = onAnimationEndEvent,
        index = current,
        fromExternal = false,
    )
}

/**
 * Nosaka tuvāko lapu pēc nobīdes un ātruma un nodod to [commitGestureSelection].
 */
@Suppress("LongParameterList")
private suspend fun snapParallaxToNearestPage(
    latestSelectedIndex: State<Int>,
    tabs: List<TabItem>,
    offsetPages: Animatable<Float, AnimationVector1D>,
    latestOnRequestSelect: State<(Int) -> Boolean>,
    onAnimationStart: ((Int, Int) -> Unit)?,
    animationMode: AnimationMode,
    animationDurationMs: Int,
    easing: Easing,
    latestEdgeEffect: State<EdgeEffect>,
    fadeOverflowPages: Animatable<Float, AnimationVector1D>,
    fadeEdgeState: MutableState<OverscrollEdge?>,
    fadeEdgeDisplacementState: MutableFloatState,
    contentComposeIndexState: MutableIntState,
    onAnimationEnd: ((Int) -> Unit)?,
    onAnimationEndEvent: ((Int, TabsAnimationEvent) -> Unit)?,
    velocityPagesPerSec: Float,
) {
    // The target page is chosen from the current offset, the selected page, the page count and the
    // fling velocity in pages per second.
    val current = latestSelectedIndex.value.coerceIn(0, tabs.lastIndex)
    val targetIndex = resolveParallaxSnapIndexWithFling(
        offsetPages = offsetPages.value,
        selectedIndex = current,
        pageCount = tabs.size,
        velocityPagesPerSec = velocityPagesPerSec,
    )
    commitGestureSelection(
        latestSelectedIndex = latestSelectedIndex,
        tabs = tabs,
        latestOnRequestSelect = latestOnRequestSelect,
        offsetPages = offsetPages,
        onAnimationStart = onAnimationStart,
        animationMode = animationMode,
        animationDurationMs = animationDurationMs,
        easing = easing,
        latestEdgeEffect = latestEdgeEffect,
        fadeOverflowPages = fadeOverflowPages,
        fadeEdgeState = fadeEdgeState,
        fadeEdgeDisplacementState = fadeEdgeDisplacementState,
        contentComposeIndexState = contentComposeIndexState,
        onAnimationEnd = onAnimationEnd,
        onAnimationEndEvent = onAnimationEndEvent,
        targetIndex = targetIndex,
    )
}

// Nepārtrauktā režīmā pēc ritināšanas pauzes piesaista tuvākajai lapai; iepriekšējais gaidīšanas darbs tiek atcelts.
private fun scheduleSnapAfterContinuousScroll(
    scope: CoroutineScope,
    continuousScrollSnapJobState: MutableState<Job?>,
    latestSelectedIndex: State<Int>,
    tabs: List<TabItem>,
    offsetPages: Animatable<Float, AnimationVector1D>,
    latestOnRequestSelect: State<(Int) -> Boolean>,
    onAnimationStart: ((Int, Int) -> Unit)?,
    animationMode: AnimationMode,
    animationDurationMs: Int,
    easing: Easing,
    latestEdgeEffect: State<EdgeEffect>,
    fadeOverflowPages: Animatable<Float, AnimationVector1D>,
    fadeEdgeState: MutableState<OverscrollEdge?>,
    fadeEdgeDisplacementState: MutableFloatState,
    contentComposeIndexState: MutableIntState,
    onAnimationEnd: ((Int) -> Unit)?,
    onAnimationEndEvent: ((Int, TabsAnimationEvent) -> Unit)?,
) {
    // Cancelling the previous job restarts the 100 ms wait on every consumed scroll step.
    continuousScrollSnapJobState.value?.cancel()
    // The job is stored so that the next step can cancel it while it is still waiting.
    continuousScrollSnapJobState.value = scope.launch {
        // The snap waits for 100 ms in which no new scroll steps arrive.
        delay(100L.milliseconds)
        // The snap is launched in the outer scope rather than as a child of the waiting job. Once
        // the wait has ended, a later cancel of the stored job no longer stops a snap that is
        // already under way.
        scope.launch {
            snapParallaxToNearestPage(
                latestSelectedIndex = latestSelectedIndex,
                tabs = tabs,
                offsetPages = offsetPages,
                latestOnRequestSelect = latestOnRequestSelect,
                onAnimationStart = onAnimationStart,
                animationMode = animationMode,
                animationDurationMs = animationDurationMs,
                easing = easing,
                latestEdgeEffect = latestEdgeEffect,
                fadeOverflowPages = fadeOverflowPages,
                fadeEdgeState = fadeEdgeState,
                fadeEdgeDisplacementState = fadeEdgeDisplacementState,
                contentComposeIndexState = contentComposeIndexState,
                onAnimationEnd = onAnimationEnd,
                onAnimationEndEvent = onAnimationEndEvent,
                velocityPagesPerSec = 0f,
            )
        }
    }
}

/**
 * Izsauc abus animācijas beigu callback ar indeksu un aprēķināto lapas nobīdes daļu.
 */
private fun emitAnimationEnd(
    offsetPages: Animatable<Float, AnimationVector1D>,
    onAnimationEnd: ((Int) -> Unit)?,
    onAnimationEndEvent: ((Int, TabsAnimationEvent) -> Unit)?,
    index: Int,
) {
    // The distance between the offset and the page. After a completed animation the offset equals
    // -index, so this is 0. For example, an offset of -2.0 with index 2 gives 0.
    val fraction = offsetPages.value + index
    // Both callbacks are optional and are called in this order: the plain index first, then the
    // event form.
    onAnimationEnd?.invoke(index)
    onAnimationEndEvent?.invoke(index, TabsAnimationEvent(index, index, fraction))
}
