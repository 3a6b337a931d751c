/*
 * Checks that FolderStack moves its children around a horizontal crease only after a fold has
 * lasted past a confirm delay. The screen is 900x600dp at mdpi, so the fold rectangles fed through
 * FoldFeed are already in dp. stack composes two 100dp boxes, with "video" named as an upper item.
 * The fold and hover callbacks are appended to lists so that the tests can assert the full
 * sequence of reports.
 */
package androidx.compose.ui.adaptive.folderstack

import android.graphics.Rect
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.adaptive.activityComposeRule
import androidx.compose.ui.adaptive.foldcrease.FoldFeed
import androidx.compose.ui.adaptive.foldcrease.FoldState
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.unit.dp
import androidx.window.layout.FoldingFeature
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w900dp-h600dp-land-mdpi")
class FolderStackTest {
    private val feed = FoldFeed()
    private val rules = activityComposeRule<ComponentActivity>()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(feed).around(rules.first)
    private val compose = rules.second

    /**
     * Every callback report in order, including any report made before a fold is fed.
     */
    private val folds = mutableListOf<FoldStateChangeInfo>()
    private val hovers = mutableListOf<HoverStatusChangeInfo>()

    /**
     * "video" is listed in upperItems, so it is the child expected to stay above the crease, while
     * "controls" is not.
     */
    private fun stack() {
        compose.setContent {
            FolderStack(
                Modifier.fillMaxSize(),
                options = FolderStackOptions(upperItems = setOf("video")),
                onFolderStateChange = { folds += it },
                onHoverStatusChange = { hovers += it },
            ) {
                Box(Modifier.layoutId("video").testTag("video").size(100.dp))
                Box(Modifier.layoutId("controls").testTag("controls").size(100.dp))
            }
        }
        compose.waitForIdle()
    }

    private fun top(tag: String) = compose.onNodeWithTag(tag).getUnclippedBoundsInRoot().top
    private fun rootTop() = compose.onRoot().fetchSemanticsNode().positionInWindow.y.dp

    @Test
    fun halfFoldedInLandscapeSplitsTheChildrenAroundTheCreaseAfterTheDelay() {
        stack()
        // With no fold, both children start at the top of the stack.
        assertEquals(0.dp, top("video"))
        assertEquals(0.dp, top("controls"))

        // A crease from 300 to 320dp across the full width.
        feed.fold(FoldingFeature.State.HALF_OPENED, Rect(0, 300, 900, 320))
        // Moves the compose clock a full second, which is past the delay the fold must last before
        // the stack splits.
        compose.mainClock.advanceTimeBy(1000)
        compose.waitForIdle()
        // The upper item sits above the crease, the other just below it.
        assertEquals(0.dp, top("video"))
        // The crease ends at 320dp, so the non-upper child starts at the crease's lower edge.
        assertEquals(320.dp, top("controls"))
        assertEquals(listOf(FoldStateChangeInfo(FoldState.FOLD_STATUS_HALF_FOLDED)), folds)
        // A first report with hover off comes before any fold, then one with hover on after the
        // confirmed fold.
        assertEquals(listOf(false, true), hovers.map { it.isHoverMode })
        assertEquals(FoldState.FOLD_STATUS_HALF_FOLDED, hovers.last().foldStatus)
    }

    @Test
    fun aFoldShorterThanTheConfirmDelayNeverSplits() {
        stack()
        // With auto-advance off, time passes only through advanceTimeBy, so the half fold lasts
        // exactly 200ms before it goes flat.
        compose.mainClock.autoAdvance = false
        feed.fold(FoldingFeature.State.HALF_OPENED, Rect(0, 300, 900, 320))
        compose.mainClock.advanceTimeBy(200)
        feed.fold(FoldingFeature.State.FLAT, Rect(0, 300, 900, 300))
        compose.mainClock.advanceTimeBy(1000)
        // The half fold never outlasted the delay, so the layout never split.
        assertEquals(0.dp, top("controls"))
        // Two reports, both with hover off: the half fold never turned hover mode on.
        assertEquals(listOf(false, false), hovers.map { it.isHoverMode })
    }
}
