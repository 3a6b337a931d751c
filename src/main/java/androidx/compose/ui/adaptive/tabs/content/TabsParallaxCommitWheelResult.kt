package androidx.compose.ui.adaptive.tabs.content

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.adaptive.tabs.TabItem
import androidx.compose.ui.adaptive.tabs.overscroll.OverscrollEdge
import androidx.compose.ui.adaptive.tabs.overscroll.ParallaxDragResult

/**
 * Suspending body for the wheel result commit in the parallax viewport. Forwards every
 * parameter to [commitParallaxWheelResult].
 *
 * @param result Wheel result to commit.
 * @param offsetPages Continuous scroll-position [Animatable].
 * @param fadeOverflowPages Tab-fade overflow Animatable.
 * @param tabs List of tab items.
 * @param latestOnGestureSwipe [State] of the swipe callback.
 * @param fadeEdge Edge that fades the overflow band.
 */
internal suspend fun tabsParallaxCommitWheelResult(
    result: ParallaxDragResult,
    offsetPages: Animatable<Float, AnimationVector1D>,
    fadeOverflowPages: Animatable<Float, AnimationVector1D>,
    tabs: List<TabItem>,
    latestOnGestureSwipe: State<((Int, Float) -> Unit)?>,
    fadeEdge: MutableState<OverscrollEdge?>,
) {
    // Wheel results use the same ParallaxDragResult type as drags but are sent to
    // commitParallaxWheelResult, so only the callee name tells the two paths apart. The result
    // moves to the last position, and offsetPages must stay ahead of fadeOverflowPages because
    // their matching types would let a swap compile unnoticed.
    commitParallaxWheelResult(
        offsetPages,
        fadeOverflowPages,
        tabs,
        latestOnGestureSwipe,
        fadeEdge,
        result,
    )
}
