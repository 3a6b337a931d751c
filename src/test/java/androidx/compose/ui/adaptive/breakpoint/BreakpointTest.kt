/*
 * Drives BreakpointManager, a shared object, through composables in a 700dp by 500dp Robolectric
 * window. Width breakpoints come from the window width, and height breakpoints come from the
 * height-to-width ratio. Because the thresholds are global, the After method puts the defaults
 * back, so a test that changes them leaves the next one unaffected.
 */
package androidx.compose.ui.adaptive.breakpoint

import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.adaptive.activityComposeRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w700dp-h500dp")
class BreakpointTest {
    private val rules = activityComposeRule<ComponentActivity>()
    @get:Rule val chain = rules.first
    private val compose = rules.second

    @After
    fun restoreDefaults() {
        // These are the width thresholds for xs to xl and the height ratio thresholds for sm to
        // lg; the tests below show each setter rejects values that do not ascend.
        BreakpointManager.setBreakpoints(0f, 320f, 600f, 840f, 1440f)
        BreakpointManager.setHeightBreakpoints(0f, 0.8f, 1.2f)
    }

    @Test
    fun windowSizeSetsWidthAndHeightBreakpoints() {
        var state: Pair<WidthBreakpoint, HeightBreakpoint>? = null
        compose.setContent { state = rememberBreakpointState() }
        compose.waitForIdle()
        // 700dp wide is md; 500/700 = 0.71 is below the md ratio 0.8.
        assertEquals(WidthBreakpoint.MD to HeightBreakpoint.SM, state)
        assertEquals(700f, BreakpointManager.windowWidthDp)
    }

    @Test
    fun thresholdsMustAscendAndARejectedCallKeepsTheOldOnes() {
        compose.setContent { rememberBreakpointManager() }
        compose.waitForIdle()
        // md 200 falls below sm 320, xs -1 is negative, and the height lg 0.5 falls below md 0.8.
        // The two asserts after these calls show the old thresholds still hold.
        assertThrows(IllegalArgumentException::class.java) { BreakpointManager.setBreakpoints(md = 200f) }
        assertThrows(IllegalArgumentException::class.java) { BreakpointManager.setBreakpoints(xs = -1f) }
        assertThrows(IllegalArgumentException::class.java) { BreakpointManager.setHeightBreakpoints(lg = 0.5f) }
        assertEquals(WidthBreakpoint.MD, BreakpointManager.calculateWidthBreakpoint(700f))
        assertEquals(HeightBreakpoint.LG, BreakpointManager.calculateHeightBreakpoint(1.5f))

        // An accepted call recomputes the current breakpoints from the known window size.
        BreakpointManager.setBreakpoints(lg = 650f)
        // With lg at 650, the 700dp window now passes it.
        assertEquals(WidthBreakpoint.LG, BreakpointManager.currentWidthBreakpoint)
        BreakpointManager.setHeightBreakpoints(md = 0.6f)
        // Lowering md to 0.6 lets the 0.71 ratio reach md.
        assertEquals(HeightBreakpoint.MD, BreakpointManager.currentHeightBreakpoint)
    }

    @Test
    fun valuesFallBackToTheNearestSmallerOneGiven() {
        val values = mutableListOf<String>()
        compose.setContent {
            // 700dp is md, but no md value is given, so sm is used. In the next call, the 2000dp
            // reference is xl and falls back to md. In the call after that, the 0.71 ratio is sm,
            // which has no value, so base is used.
            values += rememberBreakpointValue(xs = "xs", sm = "sm", lg = "lg", base = "base")
            values += rememberBreakpointValue(base = "base", referenceWidth = 2000f, md = "md")
            values += rememberHeightBreakpointValue(md = "md", base = "base")
            // A 700dp height over the 700dp wide window is a ratio of 1, which is md.
            values += rememberHeightBreakpointValue(sm = "sm", md = "md", lg = "lg", base = "base", referenceHeight = 700f)
        }
        compose.waitForIdle()
        // Each composition appends again, so only the last four values are checked.
        assertEquals(listOf("sm", "md", "base", "md"), values.takeLast(4))
    }

    @Test
    fun subscriptionIsToldWhenTheBreakpointChanges() {
        val seen = mutableStateListOf<Pair<WidthBreakpoint, HeightBreakpoint>>()
        compose.setContent { RememberBreakpointSubscription { w, h -> seen += w to h } }
        compose.waitForIdle()
        RuntimeEnvironment.setQualifiers("w1000dp-h1400dp")
        // The recreated activity picks up the 1000dp by 1400dp qualifiers and gets its content set
        // again. 1000dp passes the lg threshold of 840, and the 1.4 ratio passes the lg ratio of
        // 1.2.
        compose.activityRule.scenario.recreate()
        compose.setContent { RememberBreakpointSubscription { w, h -> seen += w to h } }
        compose.waitForIdle()
        assertEquals(WidthBreakpoint.LG to HeightBreakpoint.LG, seen.last())
    }
}
