/*
 * Checks how rememberFoldCreaseArea and getWindowStatus react under Robolectric on an 800x600dp
 * xhdpi landscape screen. FoldFeed installs a fake window-layout source, and the rule chain makes
 * it wrap the activity rule. Each test composes content that copies the composable's latest result
 * into a local variable. The test then changes the fold or the activity, waits for idle, and
 * asserts on that variable.
 */
package androidx.compose.ui.adaptive.foldcrease

import android.app.PictureInPictureParams
import android.graphics.Rect
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.adaptive.activityComposeRule
import androidx.compose.ui.adaptive.window.WindowStatusType
import androidx.compose.ui.adaptive.window.getWindowStatus
import androidx.compose.ui.unit.dp
import androidx.window.layout.FoldingFeature
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h600dp-land-xhdpi")
class FoldCreaseAreaTest {
    /**
     * FoldFeed is the outer rule, so its decorator is in place before the activity starts and is
     * reset only after the activity is torn down.
     */
    private val feed = FoldFeed()
    /**
     * activityComposeRule yields a pair: the JUnit rule to chain (first) and the compose test
     * handle that the tests drive (second).
     */
    private val rules = activityComposeRule<ComponentActivity>()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(feed).around(rules.first)
    private val compose = rules.second

    @Test
    fun foldingFeatureGivesStateCreaseInDpAndFoldable() {
        // Written from inside composition, so after waitForIdle it holds the value from the latest
        // recomposition.
        var area: FoldCreaseArea? = null
        compose.setContent { area = rememberFoldCreaseArea() }
        compose.waitForIdle()
        // No folding feature has been fed yet, so the expected result is the Zero area.
        assertEquals(FoldCreaseArea.Zero, area)

        // xhdpi: 2 pixels a dp.
        feed.fold(FoldingFeature.State.HALF_OPENED, Rect(0, 600, 1600, 640))
        compose.waitForIdle()
        // Rect(0, 600, 1600, 640) in pixels is 0, 300, 800 and 320 in dp, so the expected region
        // is left 0, top 300, width 800 and height 20.
        assertEquals(FoldCreaseArea(FoldState.FOLD_STATUS_HALF_FOLDED, listOf(CreaseRegion(0.dp, 300.dp, 800.dp, 20.dp)), true), area)
        // A flat fold with zero-height bounds is expected to report the expanded state.
        feed.fold(FoldingFeature.State.FLAT, Rect(0, 600, 1600, 600))
        compose.waitForIdle()
        assertEquals(FoldState.FOLD_STATUS_EXPANDED, area?.state)
    }

    @Test
    fun windowStatusFollowsTheActivity() {
        var status = WindowStatusType.UNDEFINED
        // Read inside the content, so bumping it reruns the content and calls getWindowStatus
        // again after each change to the activity.
        var recompose by mutableIntStateOf(0)
        compose.setContent {
            recompose
            status = getWindowStatus()
        }
        compose.waitForIdle()
        assertEquals(WindowStatusType.FULL_SCREEN, status)
        // Robolectric's shadow flips the activity into multi-window mode, which the test expects
        // to read as split screen.
        shadowOf(compose.activity).setInMultiWindowMode(true)
        recompose++
        compose.waitForIdle()
        assertEquals(WindowStatusType.SPLIT_SCREEN, status)
        // Entering picture-in-picture has to run on the UI thread, and it is expected to read as a
        // floating window.
        compose.runOnUiThread { compose.activity.enterPictureInPictureMode(PictureInPictureParams.Builder().build()) }
        recompose++
        compose.waitForIdle()
        assertEquals(WindowStatusType.FLOATING, status)
    }
}
