/*
 * Lays out four items with priorities 1, 3.5, 2 and NaN in a 250dp DisplayPriorityBox with 10dp
 * spacing, then checks which items are shown and where. Items are grouped by priority, and whole
 * groups are kept from the highest down while they fit the main axis. The kept items are placed in
 * declaration order. An invalid priority is reported through onInvalidPriority, and its item is
 * left out.
 */
package androidx.compose.ui.adaptive.displaypriority

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.adaptive.activityComposeRule
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp-mdpi")
class DisplayPriorityBoxTest {
    private val rules = activityComposeRule<ComponentActivity>()
    @get:Rule val chain = rules.first
    private val compose = rules.second

    private fun box(vertical: Boolean, direction: LayoutDirection = LayoutDirection.Ltr,
                    onInvalid: ((Int, Float) -> Unit)? = null) {
        compose.setContent {
            CompositionLocalProvider(LocalLayoutDirection provides direction) {
                // 250dp along the main axis holds the two higher groups (100 + 10 + 100), not all three.
                DisplayPriorityBox(Modifier.size(250.dp), isVertical = vertical, spacing = 10.dp,
                    onInvalidPriority = onInvalid) {
                    item(1) { Box(Modifier.testTag("low").size(100.dp)) }
                    item(3.5f) { Box(Modifier.testTag("high").size(100.dp)) }
                    item(2) { Box(Modifier.testTag("mid").size(100.dp)) }
                    // NaN is no valid priority; this item is index 3 in declaration order, which
                    // is the index reported.
                    item(Float.NaN) { Box(Modifier.testTag("invalid").size(1.dp)) }
                }
            }
        }
        compose.waitForIdle()
    }

    private fun left(tag: String) = compose.onNodeWithTag(tag).getUnclippedBoundsInRoot().left
    private fun top(tag: String) = compose.onNodeWithTag(tag).getUnclippedBoundsInRoot().top

    @Test
    fun lowestPriorityDropsOutFirstAndTheRestKeepDeclarationOrder() {
        box(vertical = false)
        compose.onNodeWithTag("low").assertIsNotDisplayed()
        compose.onNodeWithTag("high").assertIsDisplayed()
        // The hidden low item takes no space, so high starts at 0 even though it is declared
        // second, and mid follows at 100 + 10 = 110dp.
        assertEquals(0.dp, left("high"))
        assertEquals(110.dp, left("mid"))
    }

    @Test
    fun verticalBudgetsHeight() {
        box(vertical = true)
        compose.onNodeWithTag("low").assertIsNotDisplayed()
        // Vertically the same budget applies to height, so mid sits 110dp from the top.
        assertEquals(110.dp, top("mid"))
    }

    @Test
    fun rtlPlacesTheFirstItemAtTheRight() {
        box(vertical = false, direction = LayoutDirection.Rtl)
        // Right to left, high's right edge is at 250dp, so its left edge is at 150dp. mid ends
        // 10dp before that, at 140dp, and starts at 40dp.
        assertEquals(150.dp, left("high"))
        assertEquals(40.dp, left("mid"))
    }

    @Test
    fun invalidPriorityIsReportedAndNeverShown() {
        val reported = mutableListOf<Pair<Int, Float>>()
        box(vertical = false) { index, priority -> reported += index to priority }
        // assertDoesNotExist shows the item is absent from the tree, not merely hidden.
        compose.onNodeWithTag("invalid").assertDoesNotExist()
        assertEquals(3, reported.first().first)
        assertEquals(true, reported.first().second.isNaN())
    }

    @Test
    fun groupsArePrefixesByFlooredPriority() {
        // 0.5 maps to group 1 and 2.9 to group 2.
        assertEquals(1, displayPriorityGroupKey(0.5f))
        assertEquals(2, displayPriorityGroupKey(2.9f))
        val groups = listOf(DisplayPriorityGroup(3, listOf(0)), DisplayPriorityGroup(2, listOf(1)),
            DisplayPriorityGroup(1, listOf(2)))
        // The second group overflows, so the smaller third one is not tried.
        val visible = computeVisibleIndicesByPrefixGroups(groups, mapOf(0 to 50, 1 to 80, 2 to 10), 100, 5)
        // Group 3 uses 50 of the 100 budget. Group 2 would need 50 + 5 + 80 = 135, so only index 0
        // stays.
        assertEquals(setOf(0), visible)
    }
}
