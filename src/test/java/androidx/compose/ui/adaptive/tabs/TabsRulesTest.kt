/*
 * Unit-tests the pure rules behind Tabs without composing anything. The rules cover which page
 * ranges stay cached or composed, which page a parallax drag snaps to, how overscroll is clamped
 * or damped per edge effect, and where the tab strip scrolls to centre a tab.
 */
package androidx.compose.ui.adaptive.tabs

import androidx.compose.ui.adaptive.tabs.bar.tabStripScrollTarget
import androidx.compose.ui.adaptive.tabs.content.clampParallaxOffsetForContentWillChange
import androidx.compose.ui.adaptive.tabs.content.resolveParallaxSnapIndexWithFling
import androidx.compose.ui.adaptive.tabs.content.resolveTabsCachedPageRange
import androidx.compose.ui.adaptive.tabs.content.resolveTabsComposePageRange
import androidx.compose.ui.adaptive.tabs.model.EdgeEffect
import androidx.compose.ui.adaptive.tabs.model.TabsCacheMode
import androidx.compose.ui.adaptive.tabs.overscroll.OverscrollEdge
import androidx.compose.ui.adaptive.tabs.overscroll.applyParallaxDragDelta
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class TabsRulesTest {
    @Test
    fun cachedAndComposedPageRanges() {
        // A cached count of -1 keeps every page from 0 to 9 for the selection at 4.
        assertEquals(0..9, resolveTabsCachedPageRange(4, 9, -1, TabsCacheMode.CACHE_BOTH_SIDE))
        // One cached page on each side of page 4 gives 3..5.
        assertEquals(3..5, resolveTabsCachedPageRange(4, 9, 1, TabsCacheMode.CACHE_BOTH_SIDE))
        // An index of 12 past the last page 9 is clamped. One neighbour then gives 8..9, since
        // nothing exists past 9.
        assertEquals(8..9, resolveTabsCachedPageRange(12, 9, 1, TabsCacheMode.CACHE_BOTH_SIDE))
        // Only the first cachedCount switched pages count, and out-of-range ones are dropped.
        assertEquals(1..4, resolveTabsCachedPageRange(4, 9, 2, TabsCacheMode.CACHE_LATEST_SWITCHED, listOf(1, 20, 7)))
        // The preload window around the focus joins the cache around the selection in one span.
        assertEquals(2..8, resolveTabsComposePageRange(3, 8, 9, 1, 0, TabsCacheMode.CACHE_BOTH_SIDE))
    }

    @Test
    fun snapFollowsTheOffsetOrAFlingInTheDragDirection() {
        // A 0.2 page pull stays, a 0.4 pull moves on.
        assertEquals(1, resolveParallaxSnapIndexWithFling(-1.2f, 1, 3))
        assertEquals(2, resolveParallaxSnapIndexWithFling(-1.4f, 1, 3))
        // A fast fling forward moves on even from a small pull; a reverse flick does not.
        assertEquals(2, resolveParallaxSnapIndexWithFling(-1.1f, 1, 3, velocityPagesPerSec = -5f))
        assertEquals(1, resolveParallaxSnapIndexWithFling(-1.1f, 1, 3, velocityPagesPerSec = 5f))
        // From the last of three pages a forward fling has nowhere to go, so the index stays at 2.
        assertEquals(2, resolveParallaxSnapIndexWithFling(-2.1f, 2, 3, velocityPagesPerSec = -5f))
    }

    @Test
    fun overscrollIsClampedOrDampedByTheEdgeEffect() {
        // With no edge effect a pull before the first page is refused outright, so the offset
        // stays at 0.
        val none = applyParallaxDragDelta(0f, 0.5f, 3, EdgeEffect.None, 0f, vertical = false)
        assertEquals(0f, none.offsetPages)
        // Fade holds the offset at the last page (-2 of three pages). It reports the overflow at
        // the Bottom edge because the pager is vertical.
        val fade = applyParallaxDragDelta(-2f, -0.5f, 3, EdgeEffect.Fade, 0f, vertical = true)
        assertEquals(-2f, fade.offsetPages)
        assertEquals(OverscrollEdge.Bottom, fade.fadeEdge)
        assertTrue(fade.fadeOverflowPages > 0f)
        // Spring lets only part of the 0.5 page pull through and reports no fade edge.
        val spring = applyParallaxDragDelta(0f, 0.5f, 3, EdgeEffect.Spring, 0f, vertical = false)
        assertTrue(spring.offsetPages > 0f && spring.offsetPages < 0.5f)
        assertNull(spring.fadeEdge)
        // A refused change holds the offset at the selected page; an allowed one passes.
        assertEquals(-1f, clampParallaxOffsetForContentWillChange(-1.6f, 1, 3) { _, to -> to != 2 })
        assertEquals(-0.4f, clampParallaxOffsetForContentWillChange(-0.4f, 1, 3) { _, to -> to != 2 })
    }

    @Test
    fun scrollTargetCentresTheTabWithinTheScrollRange() {
        // The target is offset + size/2 - viewport/2, clamped to 0..maxScroll. Here 300 + 50 - 150
        // = 200, then 20 + 50 - 150 = -80 becomes 0, and 900 + 50 - 150 = 800 becomes 500.
        assertEquals(200, tabStripScrollTarget(offset = 300, size = 100, viewportSize = 300, maxScroll = 500))
        assertEquals(0, tabStripScrollTarget(offset = 20, size = 100, viewportSize = 300, maxScroll = 500))
        assertEquals(500, tabStripScrollTarget(offset = 900, size = 100, viewportSize = 300, maxScroll = 500))
    }
}
