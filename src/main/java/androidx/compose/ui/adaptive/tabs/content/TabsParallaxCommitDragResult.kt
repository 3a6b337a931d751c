package androidx.compose.ui.adaptive.tabs.content

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.adaptive.tabs.TabItem
import androidx.compose.ui.adaptive.tabs.overscroll.OverscrollEdge
import androidx.compose.ui.adaptive.tabs.overscroll.ParallaxDragResult

/**
 * Suspending body for the drag result commit in the parallax viewport. Forwards every
 * parameter to [commitParallaxDragResult].
 *
 * @param result Drag result to commit.
 * @param offsetPages Continuous scroll-position [Animatable].
 * @param fadeOverflowPages Tab-fade overflow Animatable.
 * @param tabs List of tab items.
 * @param latestOnGestureSwipe [State] of the swipe callback.
 * @param fadeEdge Edge that fades the overflow band.
 */
internal suspend fun tabsParallaxCommitDragResult(
    result: ParallaxDragResult,
    offsetPages: Animatable<Float, AnimationVector1D>,
    fadeOverflowPages: Animatable<Float, AnimationVector1D>,
    tabs: List<TabItem>,
    latestOnGestureSwipe: State<((Int, Float) -> Unit)?>,
    fadeEdge: MutableState<OverscrollEdge?>,
) {
    // The drag result moves from first to last position when forwarded. The two Animatables share
    // a type, so keep offsetPages before fadeOverflowPages; swapping them would compile but drive
    // the fade band with the scroll position. The swipe callback stays wrapped in State so a newer
    // callback is picked up during the commit.
    commitParallaxDragResult(
        offsetPages,
        fadeOverflowPages,
        tabs,
        latestOnGestureSwipe,
        fadeEdge,
        result,
    )
}
