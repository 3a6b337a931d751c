package androidx.compose.ui.adaptive.tabs.bar

import androidx.compose.runtime.Immutable
import androidx.compose.ui.Alignment
import androidx.compose.ui.adaptive.tabs.model.BarBackgroundEffect
import androidx.compose.ui.adaptive.tabs.model.BarGridColumnOptions
import androidx.compose.ui.adaptive.tabs.model.DividerStyle
import androidx.compose.ui.adaptive.tabs.model.ScrollableBarModeOptions
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Tab 栏参数已解析为稳定默认值的版本。
 */
@Immutable
data class ResolvedTabBarParams(
    val barMode: TabBarMode,
    val barPosition: TabBarPosition,
    val effectiveBarWidth: Dp,
    val effectiveBarHeight: Dp,
    val effectiveBarGridAlign: Alignment.Horizontal?,
    val effectiveBarGridColumn: BarGridColumnOptions?,
    val barOverlap: Boolean,
    val barBackgroundColor: Color,
    val barElevation: Dp,
    val barBackgroundBlurStyle: BlurStyle?,
    val divider: DividerStyle?,
    val barGridStripWidth: Dp?,
    val barGridMarginStart: Dp,
    val barGridMarginEnd: Dp,
    val scrollableBarModeOptions: ScrollableBarModeOptions?,
    val barBackgroundEffect: BarBackgroundEffect?
)
