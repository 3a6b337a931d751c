/*
 * Checks NavigationSplitContainer's switch between a side-by-side split and a stacked overlay, its
 * nav bar show and toggle calls, divider dragging, and the pure ModeCalculator and DpRange
 * helpers. The container sits in a Box whose width is a snapshot state, so narrowing it recomposes
 * in the other mode. The state is created inside composition and kept in a field, so tests can
 * call it and read its mode and width. Mode and nav bar changes are appended to lists, so their
 * full order can be asserted.
 */
package androidx.compose.ui.adaptive.navigation

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.adaptive.activityComposeRule
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h600dp-mdpi")
class NavigationSplitContainerTest {
    private val rules = activityComposeRule<ComponentActivity>()
    @get:Rule val chain = rules.first
    private val compose = rules.second

    private val modes = mutableListOf<NavigationSplitMode>()
    private val shown = mutableListOf<Boolean>()
    /**
     * Assigned inside setContent, so it is set only after container has run.
     */
    private lateinit var state: NavigationSplitState
    private var width by mutableStateOf(800.dp)

    private fun container() {
        compose.setContent {
            state = rememberNavigationSplitState()
            Box(Modifier.width(width)) {
                NavigationSplitContainer(
                    state = state,
                    navBarWidthRange = DpRange(200.dp, 300.dp),
                    onModeChange = { modes += it },
                    onNavBarStateChange = { shown += it },
                    navigationPane = { Box(Modifier.testTag("pane").fillMaxSize()) },
                ) { Box(Modifier.testTag("content").fillMaxSize()) }
            }
        }
        compose.waitForIdle()
    }

    private fun bounds(tag: String) = compose.onNodeWithTag(tag).getUnclippedBoundsInRoot()

    @Test
    fun autoSplitsWhenWideAndStacksWhenNarrow() {
        container()
        // At 800dp the automatic mode splits, with a 240dp pane on the left.
        assertEquals(NavigationSplitMode.Split, state.currentMode)
        assertEquals(240.dp, bounds("pane").right)
        assertTrue(bounds("content").left >= 240.dp)

        width = 500.dp
        compose.waitForIdle()
        // Both the first mode and the change are reported, in order.
        assertEquals(listOf(NavigationSplitMode.Split, NavigationSplitMode.Stack), modes)
        compose.onNodeWithTag("pane").assertDoesNotExist()
        assertEquals(0.dp, bounds("content").left)

        state.showNavBar()
        compose.waitForIdle()
        // Stacked, the pane lies over the full-width content.
        assertEquals(240.dp, bounds("pane").right)
        assertEquals(0.dp, bounds("content").left)
        state.toggleNavBar()
        compose.waitForIdle()
        compose.onNodeWithTag("pane").assertDoesNotExist()
        // An initial report of hidden, then shown by showNavBar, then hidden by toggleNavBar.
        assertEquals(listOf(false, true, false), shown)
    }

    @Test
    fun draggingTheDividerKeepsTheWidthInTheState() {
        container()
        // Pixel offsets equal dp at mdpi, so the touch lands 10dp right of the pane's edge.
        val divider = bounds("pane").right.value + 10f
        // Two moves drag 50dp right in all.
        compose.onRoot().performTouchInput { down(Offset(divider, 300f)); moveBy(Offset(30f, 0f)); moveBy(Offset(20f, 0f)); up() }
        compose.waitForIdle()
        // The result must have grown past 260dp and is expected to stay within the range's 300dp
        // maximum.
        assertTrue(state.navBarWidth > 260.dp && state.navBarWidth <= 300.dp)
        assertEquals(state.navBarWidth, bounds("pane").right)
    }

    @Test
    fun explicitModesPassThroughAndAutoComparesInclusively() {
        // An explicit mode is returned as given, even where the width would allow a split.
        assertEquals(NavigationSplitMode.Stack, ModeCalculator.calculateActualMode(NavigationSplitMode.Stack, 900.dp, 600.dp))
        // Automatic mode splits when the width equals the threshold, and stacks one dp below it.
        assertEquals(NavigationSplitMode.Split, ModeCalculator.calculateActualMode(NavigationSplitMode.Auto, 600.dp, 600.dp))
        assertEquals(NavigationSplitMode.Stack, ModeCalculator.calculateActualMode(NavigationSplitMode.Auto, 599.dp, 600.dp))
        // With a lower bound above the upper one, the expected result is the lower bound, 300dp.
        assertEquals(300.dp, DpRange(300.dp, 200.dp).coerceIn(250.dp))
    }
}
