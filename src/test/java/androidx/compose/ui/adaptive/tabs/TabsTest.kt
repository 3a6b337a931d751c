/*
 * Composes Tabs in a 400x600dp window and checks selection, show, hide and click events, swiping,
 * wheel flips and composition windows. It also checks bar placement for vertical, bottom,
 * grid-aligned and scrollable bars, and the tab DSL. tabs() wires the selection to the selected
 * state and appends every callback to events. It also refuses any change to page 2. A test can
 * therefore follow the callbacks in order and check that a refused move leaves selected unchanged.
 */
package androidx.compose.ui.adaptive.tabs

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.adaptive.activityComposeRule
import androidx.compose.ui.adaptive.tabs.bar.BottomTabBar
import androidx.compose.ui.adaptive.tabs.bar.SubTabBar
import androidx.compose.ui.adaptive.tabs.bar.TabBarMode
import androidx.compose.ui.adaptive.tabs.bar.TabBarParams
import androidx.compose.ui.adaptive.tabs.bar.tabBarParamsAlignedToGrid
import androidx.compose.ui.adaptive.tabs.bar.TabBarPosition
import androidx.compose.ui.adaptive.tabs.model.PageFlipMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.ScrollWheel
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performMouseInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * At mdpi one pixel is one dp, so the 400dp width is also the width in pixels that the bounds are
 * checked against.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h600dp-mdpi")
class TabsTest {
    private val rules = activityComposeRule<ComponentActivity>()
    @get:Rule val chain = rules.first
    private val compose = rules.second

    /**
     * Holds the selection in snapshot state, so setting it from a test recomposes Tabs with the
     * new index.
     */
    private var selected by mutableIntStateOf(0)
    /**
     * Read inside composition, so changing it recomposes Tabs with a new onAnimationEnd lambda.
     */
    private var endLabel by mutableStateOf("end")
    /**
     * Records show, hide, click and animation-end callbacks as text, in the order they fire.
     */
    private val events = mutableListOf<String>()

    /**
     * Builds a tab whose page text carries the "page" tag, so composed pages can be counted, and
     * whose show and hide hooks log the page name.
     */
    private fun page(name: String): TabItem = TabItem(
        tabBar = SubTabBar(name),
        content = { BasicText("Page $name", Modifier.testTag("page")) },
        onWillShow = { events += "show $name" },
        onWillHide = { events += "hide $name" },
    )

    /**
     * Defaults give three fixed, horizontal, single-flip tabs with preload radius 2.
     */
    private fun tabs(
        scrollable: Boolean = false,
        vertical: Boolean = false,
        barParams: TabBarParams = TabBarParams(),
        pageFlipMode: PageFlipMode = PageFlipMode.SINGLE,
        preloadRadius: Int = 2,
        tabs: List<TabItem> = listOf(page("One"), page("Two"), page("Three")),
    ) {
        compose.setContent {
            val label = endLabel
            // cachedCount is 0, so only the preload window decides which pages stay composed. The
            // change callback refuses any move to index 2.
            Tabs(
                selectedIndex = selected,
                onSelectedIndexChange = { selected = it },
                tabs = tabs,
                vertical = vertical,
                barParams = barParams,
                scrollable = scrollable,
                pageFlipMode = pageFlipMode,
                preloadRadius = preloadRadius,
                cachedCount = 0,
                fadingEdge = true,
                onTabBarClick = { events += "click $it" },
                onAnimationEnd = { events += "$label $it" },
                onContentWillChange = { _, to -> to != 2 },
                modifierContent = Modifier.testTag("content"),
            )
        }
        compose.waitForIdle()
    }

    @Test
    fun tappingATabSelectsItUnlessTheChangeIsRefused() {
        tabs()
        compose.onNodeWithText("Page One").assertIsDisplayed()
        compose.onNodeWithText("Two").performClick()
        compose.waitForIdle()
        assertEquals(1, selected)
        compose.onNodeWithText("Page Two").assertIsDisplayed()
        compose.onNodeWithText("Three").performClick()
        compose.waitForIdle()
        assertEquals(1, selected)
        // Tapping Two logs the click before One hides and Two shows, then the animation ends on
        // page 1. Tapping Three only logs its click, because the change to page 2 is refused.
        assertEquals(listOf("show One", "click 1", "hide One", "show Two", "end 1", "click 2"), events)
    }

    @Test
    fun fixedTabsShareTheWidthAndAnOutOfRangeIndexIsClamped() {
        // Index 7 is past the three tabs, so it is expected to clamp to the last page.
        selected = 7
        tabs()
        compose.onNodeWithText("Page Three").assertIsDisplayed()
        val one = compose.onNodeWithText("One").getUnclippedBoundsInRoot()
        val three = compose.onNodeWithText("Three").getUnclippedBoundsInRoot()
        // Three equal cells of a 400dp bar side by side: the labels sit at the centres of their thirds.
        assertEquals(400f / 6, ((one.left + one.right) / 2).value, 1f)
        assertEquals(400f / 6 * 5, ((three.left + three.right) / 2).value, 1f)
        assertTrue(compose.onNodeWithTag("content").getUnclippedBoundsInRoot().top >= one.bottom)
    }

    @Test
    fun swipingTheContentMovesToTheNextPage() {
        tabs(scrollable = true)
        // A leftward swipe on the content moves from page 0 to page 1.
        compose.onNodeWithTag("content").performTouchInput { swipeLeft() }
        compose.waitForIdle()
        assertEquals(1, selected)
        assertEquals("end 1", events.last())
        // The refused change blocks the crossing to the third page, and the pages settle back,
        // reporting to the callback of the latest composition.
        endLabel = "settled"
        // The second swipe would cross into page 2, which is refused.
        compose.onNodeWithTag("content").performTouchInput { swipeLeft() }
        compose.waitForIdle()
        assertEquals(1, selected)
        assertEquals("settled 1", events.last())
    }

    @Test
    fun onlyThePreloadWindowAndCacheStayComposed() {
        // With a zero radius and no cache, only the selected page is composed, so one tagged node
        // exists.
        tabs(scrollable = true, preloadRadius = 0)
        compose.onAllNodesWithTag("page").assertCountEquals(1)
        // Changing the selection from outside disposes page One and composes page Two in its
        // place.
        selected = 1
        compose.waitForIdle()
        compose.onNodeWithText("Page One").assertDoesNotExist()
        compose.onNodeWithText("Page Two").assertIsDisplayed()
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun aWheelFlipsOnePage() {
        tabs(scrollable = true)
        // One 120-unit horizontal wheel step flips exactly one page.
        compose.onNodeWithTag("content").performMouseInput { moveTo(center); scroll(120f, ScrollWheel.Horizontal) }
        compose.waitForIdle()
        assertEquals(1, selected)
    }

    @Test
    fun verticalBarsSitAtTheStartAndBottomBarsBelowTheContent() {
        // A vertical bar is laid out to the left of the content, ending before the content starts.
        tabs(vertical = true)
        assertTrue(compose.onNodeWithText("One").getUnclippedBoundsInRoot().right <=
            compose.onNodeWithTag("content").getUnclippedBoundsInRoot().left)
    }

    @Test
    fun bottomBarWithIconCells() {
        // A fixed 24dp box stands in as the icon of the bottom tab cell.
        val icon = @androidx.compose.runtime.Composable { Box(Modifier.size(24.dp).testTag("icon")) }
        tabs(
            barParams = TabBarParams(barPosition = TabBarPosition.Bottom),
            tabs = listOf(
                TabItem(tabBar = BottomTabBar("Home", icon), content = { BasicText("Home page") }),
                @Suppress("DEPRECATION") TabItem(title = { BasicText("Titled") }, content = { BasicText("Titled page") }),
            ),
        )
        // A bottom bar sits at or below the content's bottom edge.
        assertTrue(compose.onNodeWithText("Home").getUnclippedBoundsInRoot().top >=
            compose.onNodeWithTag("content").getUnclippedBoundsInRoot().bottom)
        compose.onNodeWithText("Titled").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Titled page").assertIsDisplayed()
    }

    @Test
    fun aGridAlignedBarCentresItsSpanOverTheContent() {
        // With a 400dp width, four columns of 100dp, no gutter and a span of two, the centred
        // strip covers 100..300dp.
        val params = tabBarParamsAlignedToGrid(400f, columnCount = 4, columnSpan = 2, gutter = 0.dp)
        // Two of four columns, centred: the strip spans 100dp..300dp.
        tabs(barParams = params.copy(barOverlap = true))
        // The three tabs split the 200dp strip, so the first label is centred at 100 + 200/6dp.
        assertEquals(100f + 200f / 6, compose.onNodeWithText("One").getUnclippedBoundsInRoot().let { (it.left + it.right) / 2 }.value, 1f)
        // Overlapping, the content takes the whole area under the bar.
        assertEquals(0.dp, compose.onNodeWithTag("content").getUnclippedBoundsInRoot().top)
    }

    @Test
    fun aScrollableBarScrollsTheSelectedTabToTheCentre() {
        selected = 5
        // Ten tabs in a scrollable bar with tab 5 selected. Advancing the clock by a second lets
        // the scroll to the selected tab finish.
        tabs(barParams = TabBarParams(barMode = TabBarMode.Scrollable), tabs = (0..9).map { page("Tab number $it") })
        compose.mainClock.advanceTimeBy(1000)
        // The strip also composes every label once, unplaced, to measure its content width.
        val tab = compose.onAllNodesWithText("Tab number 5").fetchSemanticsNodes().first { it.layoutInfo.isPlaced }.boundsInRoot
        // Centred in the 400dp viewport, the placed tab's centre lies at 200dp, within 2dp.
        assertEquals(200f, tab.center.x, 2f)
    }

    @Test
    fun theDslDeclaresTabsInOrder() {
        compose.setContent {
            // The DSL adds tabs in call order. Gamma is declared third, and this Tabs has no
            // change callback, so tapping it selects index 2.
            Tabs(selectedIndex = selected, onSelectedIndexChange = { selected = it }, scrollable = false) {
                tab("Alpha") { BasicText("Alpha page") }
                tab("Beta", 2) { BasicText("Beta page") }
                tab(key = "g", tabBar = SubTabBar("Gamma")) { BasicText("Gamma page") }
            }
        }
        compose.onNodeWithText("Gamma").performClick()
        compose.waitForIdle()
        assertEquals(2, selected)
        compose.onNodeWithText("Gamma page").assertIsDisplayed()
    }
}
