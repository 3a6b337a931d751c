/*
 * Checks FoldSplitContainer's primary, secondary and extra slots in its folded, expanded, hover
 * and unbounded cases, on a 900x600dp mdpi landscape screen. The container sits in a Box whose
 * width comes from a snapshot state, so setting width recomposes it into a different layout. Hover
 * reports, finished animations and each right edge at which primary is placed are recorded in
 * fields, for assertions on their order. Folds come in through FoldFeed, which wraps the activity
 * rule.
 */
package androidx.compose.ui.adaptive.foldsplitcontainer

import android.content.pm.ActivityInfo
import android.graphics.Rect
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.adaptive.activityComposeRule
import androidx.compose.ui.adaptive.foldcrease.FoldFeed
import androidx.compose.ui.adaptive.foldcrease.FoldState
import androidx.compose.ui.adaptive.window.WindowStatusType
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.unit.Dp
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
class FoldSplitContainerTest {
    private val feed = FoldFeed()
    private val rules = activityComposeRule<ComponentActivity>()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(feed).around(rules.first)
    private val compose = rules.second

    /**
     * Snapshot state: assigning it after setContent recomposes the Box at the new width.
     */
    private var width by mutableStateOf(900.dp)
    private val statuses = mutableListOf<HoverModeStatus>()
    private var finished = 0
    /**
     * Right edge, in root pixels, each time the primary slot is placed; at mdpi these equal dp.
     */
    private val placed = mutableListOf<Float>()

    /**
     * With animated set, a 100ms spec counts each finish in finished; otherwise animationSpec is
     * null.
     */
    private fun container(
        options: FoldSplitContainerLayoutOptions = FoldSplitContainerLayoutOptions(),
        animated: Boolean = false,
    ) {
        compose.setContent {
            Box(Modifier.width(width)) {
                FoldSplitContainer(
                    layoutOptions = options,
                    animationSpec = if (animated) FoldSplitContainerAnimationSpec(durationMillis = 100, onFinish = { finished++ }) else null,
                    onHoverStatusChange = { statuses += it },
                    primaryContent = { Box(Modifier.testTag("primary").fillMaxSize().onPlaced { placed += it.boundsInRoot().right }) },
                    secondaryContent = { Box(Modifier.testTag("secondary").fillMaxSize()) },
                    extraContent = { Box(Modifier.testTag("extra").fillMaxSize()) },
                )
            }
        }
        compose.waitForIdle()
    }

    private fun bounds(tag: String) = compose.onNodeWithTag(tag).getUnclippedBoundsInRoot()
    private fun rootTop(): Dp = compose.onRoot().fetchSemanticsNode().positionInWindow.y.dp

    @Test
    fun foldedStacksPrimaryAboveSecondaryAndAnimatesToExpanded() {
        // At 500dp the test expects the folded layout: primary over secondary, with the extra slot
        // hidden.
        width = 500.dp
        container(animated = true)
        assertEquals(0.dp, bounds("primary").top)
        assertEquals(bounds("primary").bottom, bounds("secondary").top)
        compose.onNodeWithTag("extra").assertIsNotDisplayed()

        // Cleared so that only placements made after the width change are recorded.
        placed.clear()
        width = 900.dp
        compose.waitForIdle()
        // The animation starts from the folded layout; the expanded one is not placed first.
        assertEquals(900f, placed.first())
        // The single width change produced exactly one finished animation.
        assertEquals(1, finished)
        // 1.5 : 1 gives the extra column 540dp beside a 360dp column of primary over secondary.
        assertEquals(360.dp, bounds("primary").right)
        assertEquals(360.dp, bounds("secondary").right)
        assertEquals(360.dp, bounds("extra").left)
        assertEquals(0.dp, bounds("extra").top)
        // The extra column's height runs from the top to the bottom of the secondary slot.
        assertEquals(bounds("secondary").bottom, bounds("extra").bottom)
    }

    @Test
    fun expandedExtraAtTheBottomTakesTheSecondaryHeight() {
        // A non-perpendicular extra region placed at the bottom is expected to share the secondary
        // slot's vertical band.
        val expanded = ExpandedRegionLayoutOptions(
            verticalSplitRatio = 3f, isExtraRegionPerpendicular = false, extraRegionPosition = ExtraRegionPosition.BOTTOM,
        )
        container(FoldSplitContainerLayoutOptions(expandedLayoutOptions = expanded))
        assertEquals(bounds("secondary").top, bounds("extra").top)
        assertEquals(bounds("secondary").bottom, bounds("extra").bottom)
    }

    @Test
    fun halfFoldedInLandscapeHoversAroundTheCreaseAndTurnsTheActivity() {
        // Portrait is set first so the test can see the container request landscape in hover mode
        // and restore portrait afterwards.
        compose.runOnUiThread { compose.activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT }
        container(FoldSplitContainerLayoutOptions(hoverModeLayoutOptions = HoverModeRegionLayoutOptions(showExtraRegion = true)))
        // A half-open crease from 300 to 320dp in window coordinates.
        feed.fold(FoldingFeature.State.HALF_OPENED, Rect(0, 300, 900, 320))
        compose.waitForIdle()
        // The crease is in window coordinates; the container starts below the action bar.
        assertEquals(300.dp - rootTop(), bounds("primary").bottom)
        assertEquals(320.dp - rootTop(), bounds("secondary").top)
        // The extra region shows on both sides of the crease.
        compose.onAllNodesWithTag("extra").assertCountEquals(2)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, compose.activity.requestedOrientation)
        assertEquals(listOf(HoverModeStatus(FoldState.FOLD_STATUS_HALF_FOLDED, true, 270, WindowStatusType.FULL_SCREEN)), statuses)

        // Going flat ends hover mode; extra returns to 360dp, the 1.5 : 1 split of 900dp.
        feed.fold(FoldingFeature.State.FLAT, Rect(0, 300, 900, 300))
        compose.waitForIdle()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, compose.activity.requestedOrientation)
        assertEquals(false, statuses.last().isHoverMode)
        assertEquals(360.dp, bounds("extra").left)
    }

    @Test
    fun unboundedConstraintsStackTheSlots() {
        // Inside verticalScroll the container gets an unbounded height, and the slots are expected
        // to stack at their own heights.
        compose.setContent {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                FoldSplitContainer(
                    primaryContent = { Box(Modifier.testTag("primary").height(50.dp).width(10.dp)) },
                    secondaryContent = { Box(Modifier.testTag("secondary").height(60.dp).width(10.dp)) },
                    extraContent = { Box(Modifier.testTag("extra").height(70.dp).width(10.dp)) },
                )
            }
        }
        compose.waitForIdle()
        // The secondary slot starts at 50dp, the primary slot's height, and extra starts at 50 +
        // 60 = 110dp.
        assertEquals(50.dp, bounds("secondary").top)
        assertEquals(110.dp, bounds("extra").top)
    }
}
