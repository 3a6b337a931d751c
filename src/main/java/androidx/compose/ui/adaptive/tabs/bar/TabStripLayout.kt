/*
 * Measures every tab from measureTab in a zero-size layout and returns the sum of their natural
 * widths in Dp. The measure pass stores the pixel sum in remembered state, so the value reads 0
 * until measurement runs and recomposition picks up the stored sum.
 */
package androidx.compose.ui.adaptive.tabs.bar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp

/** 横向 Tab 行完整内容的测量宽度（各 tab 在不限宽约束下的宽度之和）。 */
@Composable
fun rememberHorizontalTabRowContentWidth(
    tabCount: Int,
    remeasureKey: Any?,
    measureTab: @Composable (Int) -> Unit,
): Dp {
    // Keyed on tabCount and remeasureKey, so a change to either starts again from 0.
    val maxRowWidthPx = remember(tabCount, remeasureKey) { mutableIntStateOf(0) }
    val density = LocalDensity.current
    Layout(
        content = {
            repeat(tabCount) { index ->
                measureTab(index)
            }
        },
        measurePolicy = object : MeasurePolicy {
            // The layout reports 0 x 0 and places nothing, so the tabs are only measured, never
            // drawn.
            override fun MeasureScope.measure(
                measurables: List<Measurable>,
                constraints: Constraints,
            ): MeasureResult = layout(0, 0) {
                val tabConstraints = Constraints(maxWidth = Int.MAX_VALUE)
                // For example, widths of 40, 60 and 50 px sum to 150 px, which becomes 75.dp at
                // density 2.
                val widthSum = measurables.sumOf { it.measure(tabConstraints).width }
                maxRowWidthPx.intValue = widthSum
            }
        },
    )
    return with(density) { maxRowWidthPx.intValue.toDp() }
}
