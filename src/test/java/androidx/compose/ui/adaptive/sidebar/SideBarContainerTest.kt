/*
 * Drives SideBarContainer in an 800x600dp window and checks bar and content bounds for the Embed,
 * Overlay and Auto types. It also covers divider drags, layout direction, the state's clamping and
 * Saver, and the pure calculators behind the display mode and bar width. container() builds a
 * fresh autoHide state and composes the container in a Box. Width, position and direction are
 * snapshot state, so a test can change them after composing and wait for a recomposition. Every
 * onChange value is appended to changes, which lets a test assert the exact order of show and hide
 * reports.
 */
package androidx.compose.ui.adaptive.sidebar

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.adaptive.activityComposeRule
import androidx.compose.ui.adaptive.sidebar.internal.LayoutCalculator
import androidx.compose.ui.adaptive.sidebar.internal.utils.DisplayModeCalculator
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.click
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * At mdpi one pixel is one dp, so the pixel offsets in touch input can be read directly as dp
 * positions.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h600dp-mdpi")
class SideBarContainerTest {
    private val rules = activityComposeRule<ComponentActivity>()
    @get:Rule val chain = rules.first
    private val compose = rules.second

    /**
     * Collects every value passed to onChange, in the order the container reported them.
     */
    private val changes = mutableListOf<Boolean>()
    private lateinit var state: SideBarContainerState
    /**
     * Kept in mutable state so that assigning a new width, position or direction after setContent
     * recomposes the running container.
     */
    private var width by mutableStateOf(800.dp)
    private var position by mutableStateOf(SideBarPosition.Start)
    private var direction by mutableStateOf(LayoutDirection.Ltr)

    /**
     * Resets the width before composing. The state is created here, so each call starts with the
     * bar shown at its default width.
     */
    private fun container(type: SideBarContainerType, initialWidth: Dp = 800.dp) {
        width = initialWidth
        state = SideBarContainerState(autoHide = true)
        compose.setContent {
            CompositionLocalProvider(LocalLayoutDirection provides direction) {
                Box(Modifier.width(width)) {
                    SideBarContainer(
                        type = type, state = state, sideBarPosition = position, divider = DividerStyle(),
                        onChange = { changes += it },
                        sideBarContent = { Box(Modifier.testTag("bar").fillMaxSize()) },
                    ) { Box(Modifier.testTag("content").fillMaxSize()) }
                }
            }
        }
        compose.waitForIdle()
    }

    private fun bounds(tag: String) = compose.onNodeWithTag(tag).getUnclippedBoundsInRoot()

    @Test
    fun embedSitsBesideTheContentAndTheButtonToggles() {
        // Default Embed layout: a 240dp bar at the start edge, then an 8dp divider, then the
        // content from 248dp.
        container(SideBarContainerType.Embed)
        assertEquals(0.dp, bounds("bar").left)
        assertEquals(240.dp, bounds("bar").right)
        // The content follows the bar and its 8dp divider.
        assertEquals(248.dp, bounds("content").left)
        // Hiding removes the bar from composition and lets the content start at 0. The button's
        // description then flips to "Show sidebar", so the two clicks record false and then true.
        compose.onNodeWithContentDescription("Hide sidebar").performClick()
        compose.waitForIdle()
        compose.onNodeWithTag("bar").assertDoesNotExist()
        assertEquals(0.dp, bounds("content").left)
        compose.onNodeWithContentDescription("Show sidebar").performClick()
        compose.waitForIdle()
        assertEquals(listOf(false, true), changes)
    }

    @Test
    fun overlayCoversTheContentAndATapOnTheMaskHidesIt() {
        // In Overlay the content keeps the full 0..800dp and the 240dp bar is drawn on top of it.
        container(SideBarContainerType.Overlay)
        assertEquals(0.dp, bounds("content").left)
        assertEquals(800.dp, bounds("content").right)
        assertEquals(240.dp, bounds("bar").right)
        // A tap at 600dp lies on the mask to the right of the bar. It hides the bar and reports a
        // single false.
        compose.onRoot().performTouchInput { click(Offset(600f, 300f)) }
        compose.waitForIdle()
        assertFalse(state.showSideBar)
        compose.onNodeWithTag("bar").assertDoesNotExist()
        assertEquals(listOf(false), changes)
    }

    @Test
    fun autoEmbedsWhenWideAndHidesWhenTheWindowNarrows() {
        container(SideBarContainerType.Auto)
        // The content starts at 248dp, which is the 240dp bar plus the 8dp divider, so at 800dp
        // Auto embeds.
        assertEquals(240.dp, bounds("content").left + (-8).dp)
        // Narrowing to 500dp drops below the 600dp Auto threshold. With autoHide set, the bar
        // hides and one false is reported.
        width = 500.dp
        compose.waitForIdle()
        assertFalse(state.showSideBar)
        assertEquals(listOf(false), changes)
        // Shown again while narrow, it overlays the content.
        state.setSideBarVisible(true)
        compose.waitForIdle()
        assertEquals(0.dp, bounds("content").left)
        assertEquals(240.dp, bounds("bar").right)
    }

    @Test
    fun autoStartingNarrowKeepsTheBarShown() {
        // When the window is already narrow at the first composition, the bar stays shown and
        // nothing is reported, because only a narrowing change hides it.
        container(SideBarContainerType.Auto, initialWidth = 500.dp)
        assertTrue(state.showSideBar)
        assertTrue(changes.isEmpty())
    }

    @Test
    fun dividerDragResizesWithDampingAndClampsOnRelease() {
        container(SideBarContainerType.Embed)
        // The press at 244dp lands inside the 8dp divider between 240 and 248. Two 70px moves ask
        // for about 380dp, which is 100dp past the 280dp maximum.
        compose.onRoot().performTouchInput { down(Offset(244f, 300f)); moveBy(Offset(70f, 0f)); moveBy(Offset(70f, 0f)) }
        compose.waitForIdle()
        assertTrue(state.isDragging)
        // Past the 280dp maximum only 30% of the overshoot applies.
        assertTrue(state.currentSideBarWidth > 280.dp && state.currentSideBarWidth < 310.dp)
        compose.onRoot().performTouchInput { up() }
        compose.waitForIdle()
        // On release the damped overshoot is dropped and the width snaps back to the 280dp
        // maximum, which the bar's bounds also show.
        assertEquals(280.dp, state.currentSideBarWidth)
        assertEquals(280.dp, bounds("bar").right)
    }

    @Test
    fun dragBelowHalfTheMinimumHidesAndTheBarComesBackAsBefore() {
        container(SideBarContainerType.Embed)
        // Two 100px moves pull the 240dp bar toward about 40dp. The test expects that to fall
        // below half the default minimum width.
        compose.onRoot().performTouchInput { down(Offset(244f, 300f)); moveBy(Offset(-100f, 0f)); moveBy(Offset(-100f, 0f)) }
        compose.waitForIdle()
        // The hidden bar takes its divider along before the finger lifts.
        compose.onRoot().performTouchInput { up() }
        compose.waitForIdle()
        assertFalse(state.showSideBar)
        assertFalse(state.isDragging)
        // Toggling back shows the bar at 240dp, the width it had before the drag, not the
        // collapsed drag width.
        state.toggleSideBar()
        compose.waitForIdle()
        assertEquals(240.dp, bounds("bar").right)
    }

    @Test
    fun startAndEndFollowTheLayoutDirection() {
        // In RTL, Start is the right edge, so the bar ends at 800dp.
        direction = LayoutDirection.Rtl
        container(SideBarContainerType.Embed)
        assertEquals(800.dp, bounds("bar").right)
        // The 24dp button keeps its 16dp inset from the right edge; its icon is 80% of it, centred.
        val button = compose.onNodeWithContentDescription("Hide sidebar").getUnclippedBoundsInRoot()
        // The button is 24dp and its icon is 19.2dp, so the icon sits 2.4dp inside the button. Its
        // right edge is therefore expected at 800 - 16 - 2.4 = 781.6dp, within 0.5dp.
        assertEquals(800f - 16f - 2.4f, button.right.value, 0.5f)
        direction = LayoutDirection.Ltr
        // In LTR, End also puts the bar at the right edge. Switching back to Start moves it to
        // 0dp.
        position = SideBarPosition.End
        compose.waitForIdle()
        assertEquals(800.dp, bounds("bar").right)
        position = SideBarPosition.Start
        compose.waitForIdle()
        assertEquals(0.dp, bounds("bar").left)
    }

    @Test
    fun stateClampsTogglesAndRoundTripsThroughItsSaver() {
        val state = SideBarContainerState(sideBarWidth = 250.dp, minSideBarWidth = 200.dp, maxSideBarWidth = 300.dp)
        // A request for 500dp clamps to the 300dp maximum, and a request for 10dp clamps to the
        // 200dp minimum. The last request leaves the width at 200dp.
        assertEquals(300.dp, state.updateSideBarWidth(500.dp))
        assertEquals(200.dp, state.updateSideBarWidth(10.dp))
        // Hides the bar so that the saved state carries showSideBar = false.
        state.toggleSideBar()
        // A SaverScope that accepts every value lets the Saver be called directly, without a
        // composition.
        val saved = with(SideBarContainerState.Saver) { SaverScope { true }.save(state) }!!
        val restored = SideBarContainerState.Saver.restore(saved)!!
        // The restore brings back visibility, the current width and both limits.
        assertEquals(listOf(false, 200.dp, 200.dp, 300.dp),
            listOf(restored.showSideBar, restored.currentSideBarWidth, restored.minSideBarWidth, restored.maxSideBarWidth))
    }

    @Test
    fun displayModeFollowsTypeAndWidth() {
        val auto = SideBarContainerType.Auto
        // Auto embeds from max(min bar + min content, 600dp).
        assertEquals(DisplayMode.OverlayVisible, DisplayModeCalculator.calculate(590.dp, auto, 200.dp, 300.dp, true))
        assertEquals(DisplayMode.EmbedVisible, DisplayModeCalculator.calculate(600.dp, auto, 200.dp, 300.dp, true))
        // At 300 + 400 = 700dp the threshold exceeds 690dp, so the result is overlay, and the
        // false flag makes it hidden.
        assertEquals(DisplayMode.OverlayHidden, DisplayModeCalculator.calculate(690.dp, auto, 300.dp, 400.dp, false))
        // Even for type Embed, 500dp is under 240 + 360 = 600dp, so a visible bar overlays. A
        // hidden one is still reported as EmbedHidden.
        assertEquals(DisplayMode.OverlayVisible, DisplayModeCalculator.calculate(500.dp, SideBarContainerType.Embed, 240.dp, 360.dp, true))
        assertEquals(DisplayMode.EmbedHidden, DisplayModeCalculator.calculate(500.dp, SideBarContainerType.Embed, 240.dp, 360.dp, false))
        // Embedded, the bar leaves the content its minimum width.
        assertEquals(140.dp, LayoutCalculator().calculateSideBarWidth(280.dp, 240.dp, 320.dp, 500.dp, 360.dp, DisplayMode.EmbedVisible))
    }
}
