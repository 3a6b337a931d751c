package androidx.compose.ui.adaptive.tabs.content

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Easing
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.adaptive.tabs.TabItem
import androidx.compose.ui.adaptive.tabs.model.AnimationMode
import androidx.compose.ui.adaptive.tabs.model.EdgeEffect
import androidx.compose.ui.adaptive.tabs.model.TabsAnimationEvent
import androidx.compose.ui.adaptive.tabs.overscroll.OverscrollEdge

/**
 * Suspending body for the gesture selection commit in the parallax viewport. Forwards every
 * parameter to [commitGestureSelection], with [index] passed last.
 *
 * @param index Target selected tab index.
 * @param latestSelectedIndex [State] of current selected tab.
 * @param tabs List of tab items.
 * @param latestOnRequestSelect [State] of the selection-intent callback.
 * @param offsetPages Continuous scroll-position [Animatable].
 * @param onAnimationStart Invoked at transition start with (from, to).
 * @param animationMode Animation mode of the transition.
 * @param animationDurationMs Animation duration in milliseconds.
 * @param easing Easing of the transition.
 * @param latestEdgeEffect [State] of the overscroll edge effect.
 * @param fadeOverflowPages Tab-fade overflow Animatable.
 * @param fadeEdge Edge that fades the overflow band.
 * @param fadeEdgeDisplacement Displacement of the fading edge.
 * @param contentComposeIndex Index of the content being composed.
 * @param onAnimationEnd Completion callback with the index.
 * @param onAnimationEndEvent [TabsAnimationEvent] completion callback.
 */
internal suspend fun tabsParallaxCommitSelection(
    index: Int,
    latestSelectedIndex: State<Int>,
    tabs: List<TabItem>,
    latestOnRequestSelect: State<(Int) -> Boolean>,
    offsetPages: Animatable<Float, AnimationVector1D>,
    onAnimationStart: (fromIndex: Int, toIndex: Int) -> Unit,
    animationMode: AnimationMode,
    animationDurationMs: Int,
    easing: Easing,
    latestEdgeEffect: State<EdgeEffect>,
    fadeOverflowPages: Animatable<Float, AnimationVector1D>,
    fadeEdge: MutableState<OverscrollEdge?>,
    fadeEdgeDisplacement: MutableFloatState,
    contentComposeIndex: MutableIntState,
    onAnimationEnd: ((Int) -> Unit)?,
    onAnimationEndEvent: ((Int, TabsAnimationEvent) -> Unit)?,
) {
    // The callee takes the target index last while this function takes it first, so the argument
    // order here is the only place the two signatures are matched up. Every other argument keeps
    // its declared order; several neighbours share a type (the two Animatables, the two nullable
    // end callbacks), so swapping them would still compile and silently cross the wires. State
    // holders are passed rather than read, so the callee sees the latest selected index, edge
    // effect and request callback at the moment it reads them.
    commitGestureSelection(
        latestSelectedIndex,
        tabs,
        latestOnRequestSelect,
        offsetPages,
        onAnimationStart,
        animationMode,
        animationDurationMs,
        easing,
        latestEdgeEffect,
        fadeOverflowPages,
        fadeEdge,
        fadeEdgeDisplacement,
        contentComposeIndex,
        onAnimationEnd,
        onAnimationEndEvent,
        index,
    )
}
