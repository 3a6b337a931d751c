package androidx.compose.ui.adaptive.tabs.bar

import androidx.compose.runtime.Immutable
import androidx.compose.ui.Alignment
import androidx.compose.ui.adaptive.tabs.model.BarBackgroundEffect
import androidx.compose.ui.adaptive.tabs.model.BarGridAlign
import androidx.compose.ui.adaptive.tabs.model.BarGridColumnOptions
import androidx.compose.ui.adaptive.tabs.model.DividerStyle
import androidx.compose.ui.adaptive.tabs.model.ScrollableBarModeOptions
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Configuration parameters for the tab bar appearance and behavior.
 *
 * @param barMode Layout mode of tabs.
 * @param barPosition Position of the tab bar relative to content.
 * @param barWidth Explicitly set width of the tab bar.
 * @param barHeight Explicitly set height of the tab bar.
 * @param barGridAlign Horizontal alignment if using grid-based layout.
 * @param barGridAlignMode Grid alignment mode.
 * @param barGridColumn Column structure for grid mode.
 * @param barOverlap If true, the tab bar overlaps the content.
 * @param barBackgroundColor Background color of the tab bar.
 * @param barBackgroundBlurStyle Optional blur style for the background.
 * @param divider Optional divider style.
 * @param barGridStripWidth Optional width of grid strip area, if applicable.
 * @param barGridMarginStart Start margin of the grid strip.
 * @param barGridMarginEnd End margin of the grid strip.
 * @param scrollableBarModeOptions Options for scrollable tab bar mode.
 * @param barBackgroundEffect Optional effect for tab bar background.
 */
@Immutable
data class TabBarParams(
    val barMode: TabBarMode = TabBarMode.Fixed,
    val barPosition: TabBarPosition = TabBarPosition.Top,
    val barWidth: Dp = 0.dp,
    val barHeight: Dp = 0.dp,
    val barGridAlign: Alignment.Horizontal? = null,
    val barGridAlignMode: BarGridAlign? = null,
    val barGridColumn: BarGridColumnOptions? = null,
    val barOverlap: Boolean = false,
    val barBackgroundColor: Color = Color.Unspecified,
    val barBackgroundBlurStyle: BlurStyle? = null,
    val divider: DividerStyle? = null,
    val barGridStripWidth: Dp? = null,
    val barGridMarginStart: Dp = 0.dp,
    val barGridMarginEnd: Dp = 0.dp,
    val scrollableBarModeOptions: ScrollableBarModeOptions? = null,
    val barBackgroundEffect: BarBackgroundEffect? = null
)
