package androidx.compose.ui.adaptive.tabs.bar

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.adaptive.tabs.TabItem
import androidx.compose.ui.adaptive.tabs.model.LayoutStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

@Composable
private fun HorizontalScrollableTabStrip(
    stripModifier: Modifier,
    availableWidth: Dp,
    tabs: List<TabItem>,
    selectedIndex: Int,
    scrollState: ScrollState,
    margin: Dp,
    layoutStyle: LayoutStyle,
    tabCell: @Composable (index: Int, modifier: Modifier) -> Unit,
) {


    // Intrinsic measurement must use the same modifier as placement.
    val wrapTabModifier = Modifier
        .wrapContentWidth()
        .wrapContentHeight()
    val fillTabModifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()

    // A change to any tab's key changes this string and forces the content width to be measured
    // again.
    val remeasureKey =
        remember(tabs) { tabs.joinToString("|") { tabItemKey(it) } }
    val contentWidth: Dp =
        rememberHorizontalTabRowContentWidth(tabs.size, remeasureKey) { index ->
            tabCell(index, wrapTabModifier)
        }
    // Empty tabs or a zero available width never count as overflow.
    val overflows =
        tabs.isNotEmpty() && availableWidth > 0.dp && contentWidth > availableWidth

    // A zero or negative margin adds no padding.
    val marginModifier =
        if (margin > 0.dp) Modifier.padding(horizontal = margin) else Modifier

    // Track horizontal positions and widths of the tabs for scrolling to the selected one
    val tabOffsets = remember { androidx.compose.runtime.mutableStateMapOf<Int, Int>() }
    val tabWidths = remember { androidx.compose.runtime.mutableStateMapOf<Int, Int>() }

    // Keying on the selected tab's measured offset and width restarts this effect once that tab is
    // first placed or its position changes, so the scroll is not lost when measurement arrives
    // after selection.
    LaunchedEffect(selectedIndex, overflows, tabOffsets[selectedIndex], tabWidths[selectedIndex]) {
        if (overflows && tabs.isNotEmpty()) {
            // Short delay before reading the measured tab position
            delay(50L)

            // If the selected tab has no recorded position yet, nothing scrolls; the effect runs
            // again when the entry appears.
            val offset = tabOffsets[selectedIndex] ?: return@LaunchedEffect
            val width = tabWidths[selectedIndex] ?: return@LaunchedEffect

            val target =
                tabStripScrollTarget(
                    offset,
                    width,
                    scrollState.viewportSize,
                    scrollState.maxValue
                )
            scrollState.animateScrollTo(target)
        }
    }

    androidx.compose.foundation.layout.Box(
        modifier = stripModifier
            .fillMaxWidth()
            .wrapContentHeight(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Overflowing content always scrolls, whatever the layout style; any style other than the
        // two split or center ones scrolls even without overflow.
        when {
            !overflows && layoutStyle == LayoutStyle.ALWAYS_AVERAGE_SPLIT -> {
                CompositionLocalProvider(LocalTabBarFillCellWidth provides true) {
                    fillTabsContent(marginModifier, tabs, tabCell, fillTabModifier)
                }
            }

            !overflows && layoutStyle == LayoutStyle.ALWAYS_CENTER -> {
                CompositionLocalProvider(LocalTabBarFillCellWidth provides false) {
                    wrapTabsContent(marginModifier, tabs, tabCell, wrapTabModifier)
                }
            }

            else -> {
                CompositionLocalProvider(LocalTabBarFillCellWidth provides false) {
                    scrollableTabsContent(marginModifier, scrollState, tabs, tabOffsets, tabWidths, tabCell, wrapTabModifier)
                }
            }
        }
    }
}
