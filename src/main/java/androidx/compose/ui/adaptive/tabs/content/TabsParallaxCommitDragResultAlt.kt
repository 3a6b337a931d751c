package androidx.compose.ui.adaptive.tabs.content

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.adaptive.tabs.TabItem
import androidx.compose.ui.adaptive.tabs.overscroll.OverscrollEdge
import androidx.compose.ui.adaptive.tabs.overscroll.ParallaxDragResult

/**
 * Suspending body for the second drag result commit site in the parallax viewport. Same as
 * [tabsParallaxCommitDragResult]; forwards every parameter to [commitParallaxDragResult].
 *
 * @param result Drag result to commit.
 * @param offsetPages Continuous scroll-position [Animatable].
 * @param fadeOverflowPages Tab-fade overflow Animatable.
 * @param tabs List of tab items.
 * @param latestOnGestureSwipe [State] of the swipe callback.
 * @param fadeEdge Edge that fades the overflow band.
 */
internal suspend fun tabsParallaxCommitDragResultAlt(
    result: ParallaxDragResult,
    offsetPages: Animatable<Float, AnimationVector1D>,
    fadeOverflowPages: Animatable<Float, AnimationVector1D>,
    tabs: List<TabItem>,
    latestOnGestureSwipe: State<((Int, Float) -> Unit)?>,
    fadeEdge: MutableState<OverscrollEdge?>,
) {
    // Same forwarding as the first drag result commit site: the result goes last, and the
    // remaining arguments keep their order. The two Animatables share a type, so offsetPages must
    // stay ahead of fadeOverflowPages or the scroll and fade values would be crossed without a
    // compile error. Keep both sites in step when the callee's signature changes.
    commitParallaxDragResult(
        offsetPages,
        fadeOverflowPages,
        tabs,
        latestOnGestureSwipe,
        fadeEdge,
        result,
    )
}
