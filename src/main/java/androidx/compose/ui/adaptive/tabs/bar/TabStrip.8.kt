package androidx.compose.ui.adaptive.tabs.bar

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

// Renders the strip core with a width that was measured beforehand.
@Composable
private fun tabStripPrecomputedWidthBox(
    precomputedWidth: Dp,
    fadingEdge: Boolean,
    resolved: ResolvedTabBarParams,
    vertical: Boolean,
    tabs: List<TabDefinition>,
    selectedIndex: Int,
    scrollV: ScrollState,
    scrollH: ScrollState,
    onTabBarClick: (Int) -> Unit,
    onTabSelected: (Int) -> Unit,
) {
    // .value takes the raw dp number rather than pixels, so 120.dp arrives as 120f, the same unit
    // the other variants pass.
    TabStrip.StripCore(
        fadingEdge,
        resolved,
        vertical,
        tabs,
        selectedIndex,
        scrollV,
        scrollH,
        onTabBarClick,
        onTabSelected,
        Modifier,
        precomputedWidth.value
    )
}

// Renders the strip core with the width of one grid column.
@Composable
private fun tabStripGridWidthBox(
    gridWidth: Float,
    fadingEdge: Boolean,
    resolved: ResolvedTabBarParams,
    vertical: Boolean,
    tabs: List<TabDefinition>,
    selectedIndex: Int,
    scrollV: ScrollState,
    scrollH: ScrollState,
    onTabBarClick: (Int) -> Unit,
    onTabSelected: (Int) -> Unit,
) {
    // gridWidth is passed through unconverted, so callers must give it in dp to match the Dp.value
    // floats of the other variants.
    TabStrip.StripCore(
        fadingEdge,
        resolved,
        vertical,
        tabs,
        selectedIndex,
        scrollV,
        scrollH,
        onTabBarClick,
        onTabSelected,
        Modifier,
        gridWidth
    )
}

// Renders the strip core with the max width of the surrounding constraints box.
@Composable
private fun tabStripMaxWidthBox(
    thisBoxWithConstraints: BoxWithConstraintsScope,
    fadingEdge: Boolean,
    resolved: ResolvedTabBarParams,
    vertical: Boolean,
    tabs: List<TabDefinition>,
    selectedIndex: Int,
    scrollV: ScrollState,
    scrollH: ScrollState,
    onTabBarClick: (Int) -> Unit,
    onTabSelected: (Int) -> Unit,
) {
    // With an unbounded width constraint, maxWidth is Dp.Infinity, so StripCore then receives
    // Float.POSITIVE_INFINITY.
    TabStrip.StripCore(
        fadingEdge,
        resolved,
        vertical,
        tabs,
        selectedIndex,
        scrollV,
        scrollH,
        onTabBarClick,
        onTabSelected,
        Modifier,
        thisBoxWithConstraints.maxWidth.value
    )
}

/**
 * Gives the same result as tabStripMaxWidthBox but reads maxWidth from its receiver, so it can
 * only be called inside BoxWithConstraints content.
 */
@Composable
private fun BoxWithConstraintsScope.tabStripMaxWidthBoxScoped(
    fadingEdge: Boolean,
    resolved: ResolvedTabBarParams,
    vertical: Boolean,
    tabs: List<TabDefinition>,
    selectedIndex: Int,
    scrollV: ScrollState,
    scrollH: ScrollState,
    onTabBarClick: (Int) -> Unit,
    onTabSelected: (Int) -> Unit,
) {
    TabStrip.StripCore(
        fadingEdge,
        resolved,
        vertical,
        tabs,
        selectedIndex,
        scrollV,
        scrollH,
        onTabBarClick,
        onTabSelected,
        Modifier,
        maxWidth.value
    )
}
