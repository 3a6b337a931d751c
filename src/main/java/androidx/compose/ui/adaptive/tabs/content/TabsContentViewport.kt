/*
 * Shows the selected tab's content in one of two ways: a parallax viewport when scrolling is on
 * and no custom transition is given, or otherwise an AnimatedContent keyed on safeIndex. In the
 * AnimatedContent path, a remembered fade transition or the caller's transition animates each
 * switch. A keyed effect reports the end of each switch after the animation duration. A computed
 * page range decides which pages compose real content and which get an empty placeholder.
 */
package androidx.compose.ui.adaptive.tabs.content

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.adaptive.tabs.TabItem
import androidx.compose.ui.adaptive.tabs.model.AnimationMode
import androidx.compose.ui.adaptive.tabs.model.EdgeEffect
import androidx.compose.ui.adaptive.tabs.model.PageFlipMode
import androidx.compose.ui.adaptive.tabs.model.TabsAnimationEvent
import androidx.compose.ui.adaptive.tabs.model.TabsCacheMode
import kotlinx.coroutines.delay

@Composable
public fun TabsContentViewport(
    tabs: List<TabItem>,
    safeIndex: Int,
    vertical: Boolean,
    modifier: Modifier,
    scrollable: Boolean,
    animationMode: AnimationMode,
    animationDurationMs: Int,
    animationCurve: AnimationCurve,
    customTransition: ((AnimatedContentTransitionScope<Int>) -> ContentTransform)?,
    preloadRadius: Int,
    cachedCount: Int,
    cacheMode: TabsCacheMode,
    latestSwitchedIndices: List<Int>,
    edgeEffect: EdgeEffect,
    pageFlipMode: PageFlipMode,
    onRequestSelect: (Int) -> Boolean,
    onContentWillChange: ((Int, Int) -> Boolean)?,
    onAnimationStart: ((Int, Int) -> Unit)?,
    onAnimationEnd: ((Int) -> Unit)?,
    onAnimationEndEvent: ((Int, TabsAnimationEvent) -> Unit)?,
    onGestureSwipe: ((index: Int, fraction: Float) -> Unit)?,
) {
    // Both paths use the clamped radius, so 8 becomes 5 and -1 becomes 0.
    val spatialPreloadRadius = preloadRadius.coerceIn(0, 5)
    // A custom transition sends even scrollable tabs down the AnimatedContent path.
    if (scrollable && customTransition == null) {
        TabsParallaxViewport(
            tabs,
            safeIndex,
            vertical,
            modifier,
            animationDurationMs,
            animationCurve,
            animationMode,
            spatialPreloadRadius,
            cachedCount,
            cacheMode,
            latestSwitchedIndices,
            edgeEffect,
            pageFlipMode,
            onRequestSelect,
            onContentWillChange,
            onAnimationStart,
            onAnimationEnd,
            onAnimationEndEvent,
            onGestureSwipe,
        )
    } else {
        val easing = animationCurve.toEasing()
        // Keyed on mode, duration and easing, so the lambda is rebuilt only when one of them
        // changes.
        val defaultTransition: AnimatedContentTransitionScope<Int>.() -> ContentTransform =
            remember(animationMode, animationDurationMs, easing) {
                {
                    // Zero-length fades make the switch instant while AnimatedContent still swaps
                    // pages.
                    if (animationMode == AnimationMode.NO_ANIMATION) {
                        fadeIn(
                            animationSpec = tween(durationMillis = 0),
                        ) togetherWith fadeOut(
                            animationSpec = tween(durationMillis = 0),
                        )
                    } else {
                        fadeIn(
                            animationSpec = tween(durationMillis = animationDurationMs, easing = easing),
                        ) togetherWith fadeOut(
                            animationSpec = tween(durationMillis = animationDurationMs, easing = easing),
                        )
                    }
                }
            }

        // The caller's transition, when present, replaces the fade entirely.
        val transitionSpec: AnimatedContentTransitionScope<Int>.() -> ContentTransform =
            customTransition ?: defaultTransition

        // Current and target are both safeIndex here, and tabs.lastIndex bounds the range.
        val composeRange = resolveTabsComposePageRange(
            safeIndex,
            safeIndex,
            tabs.lastIndex,
            spatialPreloadRadius,
            cachedCount,
            cacheMode,
            latestSwitchedIndices,
        )

        // Reports the end of the switch once the animation duration has passed.
        LaunchedEffect(safeIndex, animationDurationMs, animationMode) {
            // The effect restarts when safeIndex, duration or mode changes, so a rapid second
            // switch cancels the pending delay and only the newest index is reported.
            if (animationMode != AnimationMode.NO_ANIMATION) {
                delay(animationDurationMs.toLong())
            }
            // With NO_ANIMATION, the end is reported right away.
            onAnimationEnd?.invoke(safeIndex)
            // The event passes safeIndex twice with 0f.
            onAnimationEndEvent?.invoke(
                safeIndex,
                TabsAnimationEvent(
                    safeIndex,
                    safeIndex,
                    0f,
                ),
            )
        }

        // onAnimationStart runs inside transitionSpec, so it fires each time AnimatedContent
        // evaluates the spec for a state change, with the initial and target indices.
        AnimatedContent(
            targetState = safeIndex,
            modifier = modifier.fillMaxSize(),
            transitionSpec = {
                onAnimationStart?.invoke(initialState, targetState)
                transitionSpec()
            },
            label = "TabsContent",
        ) { page ->
            val shouldCompose = if (animationMode.deferTargetContentUntilAnimationEnds()) {
                // While deferring, every page except the target, including the one fading out,
                // renders as a blank box.
                page == safeIndex
            } else {
                // Otherwise any page inside the computed range, such as the outgoing one, keeps
                // its real content during the fade.
                page in composeRange
            }
            if (shouldCompose) {
                // page is always a past or present safeIndex used directly as a list index.
                tabs[page].content()
            } else {
                // The placeholder fills the same space, so the fade still has a full-size surface.
                Box(Modifier.fillMaxSize())
            }
        }
    }
}
