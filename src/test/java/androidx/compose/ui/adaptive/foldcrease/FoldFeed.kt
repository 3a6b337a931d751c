/*
 * Supplies a controllable window layout to WindowInfoTracker for tests, used as a JUnit rule.
 * before installs a decorator that drops the real tracker and answers every activity with one
 * shared StateFlow. fold replaces that flow's value, so composables that collect it see the new
 * folding feature. after resets the tracker, so a fake from one test does not leak into the next.
 */
package androidx.compose.ui.adaptive.foldcrease

import android.app.Activity
import android.graphics.Rect
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowInfoTrackerDecorator
import androidx.window.layout.WindowLayoutInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.rules.ExternalResource

/**
 * Feeds the window layout that a foldable device would report, through WindowManager's own
 * decorator seam; no folding feature until [fold] is called. Reset after each test.
 */
class FoldFeed : ExternalResource() {
    /**
     * An empty feature list means no fold until fold is called; all activities share this one
     * flow.
     */
    private val layoutInfo = MutableStateFlow(WindowLayoutInfo(emptyList()))

    /**
     * Each call replaces the whole layout with exactly one feature; earlier features are not kept.
     */
    fun fold(state: FoldingFeature.State, bounds: Rect) {
        layoutInfo.value = WindowLayoutInfo(listOf(TestFold(bounds, state)))
    }

    override fun before() {
        WindowInfoTracker.overrideDecorator(object : WindowInfoTrackerDecorator {
            // The real tracker passed in is ignored; every windowLayoutInfo call gets the same
            // fake flow, whatever the activity.
            override fun decorate(tracker: WindowInfoTracker) = object : WindowInfoTracker {
                override fun windowLayoutInfo(activity: Activity): Flow<WindowLayoutInfo> = layoutInfo
            }
        })
    }

    /**
     * Removes the override so later tests get the default tracker.
     */
    override fun after() = WindowInfoTracker.reset()

    /**
     * The orientation is always horizontal and nothing is occluded, whatever the bounds; only the
     * state and the bounds vary.
     */
    private class TestFold(override val bounds: Rect, override val state: FoldingFeature.State) : FoldingFeature {
        // Only a half-opened fold reports as separating.
        override val isSeparating = state == FoldingFeature.State.HALF_OPENED
        override val occlusionType = FoldingFeature.OcclusionType.NONE
        override val orientation = FoldingFeature.Orientation.HORIZONTAL
    }
}
