/*
 * Checks that rememberWindowAvoidArea turns window insets dispatched to the decor view into an
 * AvoidArea for the keyboard and for the navigation indicator. Each area has one rectangle per
 * inset side, in decor pixels. The window is set edge to edge first, so the insets reach the
 * content unchanged.
 */
package androidx.compose.ui.adaptive.window

import androidx.activity.ComponentActivity
import androidx.compose.ui.adaptive.activityComposeRule
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp-mdpi")
class WindowAvoidAreaTest {
    private val rules = activityComposeRule<ComponentActivity>()
    @get:Rule val chain = rules.first
    private val compose = rules.second

    @Test
    fun avoidAreaFollowsTheInsetsDispatchedToTheWindow() {
        var keyboard = AvoidArea.Zero
        var navigation = AvoidArea.Zero
        // Edge to edge, the content gets the window's insets as they are.
        compose.runOnUiThread { WindowCompat.setDecorFitsSystemWindows(compose.activity.window, false) }
        compose.setContent {
            keyboard = rememberWindowAvoidArea(AvoidAreaType.TYPE_KEYBOARD)
            navigation = rememberWindowAvoidArea(AvoidAreaType.TYPE_NAVIGATION_INDICATOR)
        }
        compose.waitForIdle()
        // Before any insets are dispatched, the keyboard area is not visible.
        assertFalse(keyboard.visible)

        val decor = compose.activity.window.decorView
        val insets = WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.ime(), Insets.of(0, 0, 0, 300))
            .setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.of(0, 0, 30, 48))
            .build()
        // Dispatches the insets on the UI thread, where the view tree expects them.
        compose.runOnUiThread { ViewCompat.dispatchApplyWindowInsets(decor, insets) }
        compose.waitForIdle()
        val (width, height) = decor.width to decor.height
        // A 300px IME inset gives a full-width rectangle whose top is height - 300 and whose
        // height is 300.
        assertEquals(AvoidArea(true, bottomRect = AvoidRect(0, height - 300, width, 300)), keyboard)
        // The navigation bars' 30px right inset gives a full-height strip starting at width - 30,
        // and the 48px bottom inset gives a full-width strip at height - 48. Both strips appear in
        // one area.
        assertEquals(AvoidArea(true, rightRect = AvoidRect(width - 30, 0, 30, height),
            bottomRect = AvoidRect(0, height - 48, width, 48)), navigation)
    }
}
