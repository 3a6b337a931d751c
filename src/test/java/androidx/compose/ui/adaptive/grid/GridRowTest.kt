/*
 * Checks GridRow and GridCol layout on a 400x800dp mdpi screen: column counts chosen by
 * breakpoint, spans, offsets, order, wrapping, gutters, row gaps, alignment, justification,
 * reversed direction and custom breakpoints. Col wraps GridCol around a full-width box of a fixed
 * height, so each item's bounds show where the grid put it. Each test composes one or more rows,
 * waits for idle, then compares the tagged items' bounds in dp.
 */
package androidx.compose.ui.adaptive.grid

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.adaptive.activityComposeRule
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp-mdpi")
class GridRowTest {
    private val rules = activityComposeRule<ComponentActivity>()
    /**
     * Only the activity rule is needed here; no fold is fed.
     */
    @get:Rule val chain = rules.first
    private val compose = rules.second

    private fun bounds(tag: String): DpRect = compose.onNodeWithTag(tag).getUnclippedBoundsInRoot()

    @Composable
    private fun GridRowScope.Col(tag: String, height: Dp = 20.dp, span: Any = 1, offset: Any = 0, order: Any = 0,
                                 align: GridVerticalAlign? = null) {
        GridCol(Modifier.testTag(tag), span = span, offset = offset, order = order, alignSelf = align) {
            // A height of 0dp adds no height modifier, so the box takes its height from the grid,
            // as the Stretch case needs.
            Box(Modifier.fillMaxWidth().then(if (height > 0.dp) Modifier.height(height) else Modifier))
        }
    }

    @Test
    fun columnsFollowTheBreakpointAndSpansOffsetsAndOrdersPlaceItems() {
        compose.setContent {
            // 400dp is sm: 4 columns of 100dp.
            GridRow(columns = GridColumns(xs = 2, sm = 4, md = 8)) {
                Col("a", span = 2)
                // A span of 0 at sm is expected to drop the item from the layout entirely.
                Col("hidden", span = GridSpan(xs = 1, sm = 0))
                Col("c", offset = 1)
                // order -1 sorts d ahead of the others: d takes column 0 and a takes columns 1 and
                // 2, leaving only column 3 free.
                Col("d", order = -1)
            }
            GridRow(columns = 4) {
                Col("w0", span = 2)
                // w0 fills columns 0 and 1; w1 at offset 1 would need columns 3 and 4 of 4, so it
                // wraps and starts at column 1, 100dp in.
                Col("w1", span = 2, offset = 1)
            }
        }
        compose.waitForIdle()
        compose.onNodeWithTag("hidden").assertDoesNotExist()
        assertEquals(DpRect(0.dp, 0.dp, 100.dp, 20.dp), bounds("d"))
        assertEquals(DpRect(100.dp, 0.dp, 300.dp, 20.dp), bounds("a"))
        // The offset reaches the row's end, so c wraps and starts the next row.
        assertEquals(DpRect(0.dp, 20.dp, 100.dp, 40.dp), bounds("c"))
        // An item whose span wraps takes its offset along to the next row.
        assertEquals(100.dp, bounds("w1").left)
    }

    @Test
    fun guttersRowGapAndVerticalAlignment() {
        compose.setContent {
            // Row height follows the tallest item, 50dp; "next" spans all 4 columns and so starts
            // a second row below the gap.
            GridRow(columns = 4, gutter = 8.dp, rowGap = 10.dp, verticalAlign = GridVerticalAlign.Center) {
                Col("tall", height = 50.dp, span = 2, align = GridVerticalAlign.Start)
                Col("stretch", height = 0.dp, span = 1, align = GridVerticalAlign.Stretch)
                Col("centre", height = 10.dp, span = 1)
                Col("next", span = 4)
            }
        }
        compose.waitForIdle()
        // (400 - 3 * 8) / 4 = 94dp columns; a span of 2 holds one inner gutter.
        assertEquals(DpRect(0.dp, 0.dp, 196.dp, 50.dp), bounds("tall"))
        // 196 + 8 gutter = 204dp.
        assertEquals(204.dp, bounds("stretch").left)
        // Stretch fills the row's 50dp height even though its box sets no height.
        assertEquals(50.dp, bounds("stretch").bottom)
        // Centred in a 50dp row, a 10dp item starts at (50 - 10) / 2 = 20dp.
        assertEquals(20.dp, bounds("centre").top)
        // 50dp of row height plus 10dp of row gap.
        assertEquals(60.dp, bounds("next").top)
    }

    @Test
    fun justifyContentAndRowReverse() {
        compose.setContent {
            androidx.compose.foundation.layout.Column {
                // A span of 2 is 200dp wide, so centring leaves (400 - 200) / 2 = 100dp on the
                // left.
                GridRow(columns = 4, justifyContent = GridFlexAlign.Center) { Col("centred", span = 2) }
                GridRow(columns = 4, justifyContent = GridFlexAlign.SpaceBetween) {
                    Col("first"); Col("last")
                }
                // The expected bounds put r0 at 100dp and r1 at 0dp, so reversing swaps the items
                // within their own 200dp instead of moving them to the right edge.
                GridRow(columns = 4, direction = GridRowDirection.RowReverse) {
                    Col("r0"); Col("r1")
                }
                // Columns are (400 - 11 * 8) / 12 = 26dp, and a span of 6 is 6 * 26 + 5 * 8 =
                // 196dp, so two spans and one gutter make exactly 400dp.
                GridRow(columns = 12, gutter = 8.dp, justifyContent = GridFlexAlign.End) {
                    Col("half0", span = 6); Col("half1", span = 6)
                }
                // 200dp of free space is split evenly around the single item, 100dp on each side.
                GridRow(columns = 4, justifyContent = GridFlexAlign.SpaceAround) { Col("lone", span = 2) }
            }
        }
        compose.waitForIdle()
        assertEquals(100.dp, bounds("centred").left)
        assertEquals(0.dp, bounds("first").left)
        assertEquals(300.dp, bounds("last").left)
        assertEquals(100.dp, bounds("r0").left)
        assertEquals(0.dp, bounds("r1").left)
        // A full row stays inside the width, gutters between its items included.
        assertEquals(0.dp, bounds("half0").left)
        assertEquals(400.dp, bounds("half1").right)
        assertEquals(100.dp, bounds("lone").left)
    }

    @Test
    fun customBreakpointsResolveAgainstWindowOrContainerAndReportChanges() {
        val reported = mutableListOf<GridBreakpoint>()
        compose.setContent {
            androidx.compose.foundation.layout.Column {
                Box(Modifier.width(300.dp)) {
                    GridRow(
                        columns = GridColumns(xs = 1, sm = 2),
                        breakpoints = GridBreakpoints(listOf(250f, 500f), GridBreakpointsReference.ContainerSize),
                        onBreakpointChange = { reported += it },
                    ) { Col("container") }
                }
                GridRow(
                    columns = GridColumns(xs = 1, sm = 2),
                    breakpoints = GridBreakpoints(listOf(450f, 900f)),
                ) { Col("window") }
            }
        }
        compose.waitForIdle()
        // Only the container row reports, and only once.
        assertEquals(listOf(GridBreakpoint.SM), reported)
        assertEquals(150.dp, bounds("container").right)
        assertEquals(400.dp, bounds("window").right)
    }
}
