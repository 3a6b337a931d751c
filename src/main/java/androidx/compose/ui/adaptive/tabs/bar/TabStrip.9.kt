package androidx.compose.ui.adaptive.tabs.bar

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Lays out the tab bar inside a constraints-aware box, choosing the strip width and content alignment.
// Declared elsewhere in this file:
//   @Composable private fun TabStripContainer(resolved: ResolvedTabBarParams, containerModifier: Modifier, content: @Composable () -> Unit)
//   @Composable private fun tabStripConstraintsBoxLambda6Part00(precomputedWidth: Dp?, fadingEdge: Boolean, resolved: ResolvedTabBarParams, vertical: Boolean, tabs: List<*>, selectedIndex: Int, scrollV: ScrollState, scrollH: ScrollState, onTabBarClick: (Any?) -> Unit, onTabSelected: (Any?) -> Unit)
//   @Composable private fun tabStripConstraintsBoxLambda6Part10(gridWidth: Dp, fadingEdge: Boolean, resolved: ResolvedTabBarParams, vertical: Boolean, tabs: List<*>, selectedIndex: Int, scrollV: ScrollState, scrollH: ScrollState, onTabBarClick: (Any?) -> Unit, onTabSelected: (Any?) -> Unit)
//   @Composable private fun tabStripConstraintsBoxLambda6Part2(boxWithConstraintsScope: BoxWithConstraintsScope, fadingEdge: Boolean, resolved: ResolvedTabBarParams, vertical: Boolean, tabs: List<*>, selectedIndex: Int, scrollV: ScrollState, scrollH: ScrollState, onTabBarClick: (Any?) -> Unit, onTabSelected: (Any?) -> Unit)
//   @Composable private fun tabStripConstraintsBoxLambda6Part3(boxWithConstraintsScope: BoxWithConstraintsScope, fadingEdge: Boolean, resolved: ResolvedTabBarParams, vertical: Boolean, tabs: List<*>, selectedIndex: Int, scrollV: ScrollState, scrollH: ScrollState, onTabBarClick: (Any?) -> Unit, onTabSelected: (Any?) -> Unit)
@Composable
private fun TabStripConstraintsBox(
    resolved: ResolvedTabBarParams,
    vertical: Boolean,
    scrollV: ScrollState,
    scrollH: ScrollState,
    onTabBarClick: (Any?) -> Unit,
    fadingEdge: Boolean,
    tabs: List<*>,
    selectedIndex: Int,
    onTabSelected: (Any?) -> Unit,
) {
    BoxWithConstraints {
        val gridOptions = resolved.effectiveBarGridColumn
        // A non-positive horizontal bar height means the strip wraps its content height.
        val stripSizeModifier = Modifier.then(
            if (vertical) {
                Modifier.width(resolved.effectiveBarWidth).fillMaxHeight()
            } else if (resolved.effectiveBarHeight > 0.dp) {
                Modifier.fillMaxWidth().height(resolved.effectiveBarHeight)
            } else {
                Modifier.fillMaxWidth().wrapContentHeight()
            }
        ).padding(start = resolved.barGridMarginStart, end = resolved.barGridMarginEnd)
        val precomputedWidth = resolved.barGridStripWidth
        // A vertical bar always takes the final branch, so grid columns and precomputed widths
        // only affect horizontal bars.
        when {
            // An explicit positive strip width wins over the grid calculation, and only for a
            // horizontal bar with an alignment set; a null or zero width falls through to the grid
            // branch.
            !vertical && precomputedWidth != null && precomputedWidth > 0.dp && resolved.effectiveBarGridAlign != null -> {
                // Start and End pin the strip to that edge; any other alignment centres it, and
                // the strip is always centred vertically.
                val containerAlignment = when (resolved.effectiveBarGridAlign) {
                    Alignment.Start -> Alignment.CenterStart
                    Alignment.End   -> Alignment.CenterEnd
                    else            -> Alignment.Center
                }
                // The outer box takes the full padded width so the narrower fixed-width strip
                // inside it can be placed by contentAlignment.
                Box(
                    modifier = stripSizeModifier.fillMaxWidth(),
                    contentAlignment = containerAlignment,
                ) {
                    TabStripContainer(
                        resolved = resolved,
                        containerModifier = Modifier.width(precomputedWidth),
                    ) {
                        tabStripConstraintsBoxLambda6Part00(
                            precomputedWidth, fadingEdge, resolved, vertical, tabs, selectedIndex,
                            scrollV, scrollH, onTabBarClick, onTabSelected,
                        )
                    }
                }
            }
            !vertical && gridOptions != null && resolved.effectiveBarGridAlign != null -> {
                // maxWidth is the width offered to this BoxWithConstraints, so the column count,
                // and with it the strip width, is recomputed whenever the available width changes.
                val columns = gridOptions.resolveColumnCount(maxWidth)
                // With zero resolved columns no grid width can be derived, so the strip falls back
                // to the plain full-size layout below.
                if (columns > 0) {
                    val span                 = gridOptions.columnSpan
                    // The grid width is derived from this pass's column count and span, so the
                    // container and the strip content are given the same width.
                    val computedGridStripWidth = gridOptions.stripWidth(maxWidth, columns, span)
                    val containerAlignment = when (resolved.effectiveBarGridAlign) {
                        Alignment.Start -> Alignment.CenterStart
                        Alignment.End   -> Alignment.CenterEnd
                        else            -> Alignment.Center
                    }
                    Box(
                        modifier = stripSizeModifier.fillMaxWidth(),
                        contentAlignment = containerAlignment,
                    ) {
                        TabStripContainer(
                            resolved = resolved,
                            containerModifier = Modifier.width(computedGridStripWidth),
                        ) {
                            tabStripConstraintsBoxLambda6Part10(
                                computedGridStripWidth, fadingEdge, resolved, vertical, tabs, selectedIndex,
                                scrollV, scrollH, onTabBarClick, onTabSelected,
                            )
                        }
                    }
                } else {
                    // Same layout as the final branch, kept so a grid that resolves to no columns
                    // still draws the strip.
                    TabStripContainer(
                        resolved = resolved,
                        containerModifier = stripSizeModifier,
                    ) {
                        tabStripConstraintsBoxLambda6Part2(
                            this@BoxWithConstraints, fadingEdge, resolved, vertical, tabs, selectedIndex,
                            scrollV, scrollH, onTabBarClick, onTabSelected,
                        )
                    }
                }
            }
            else -> {
                TabStripContainer(
                    resolved = resolved,
                    containerModifier = stripSizeModifier,
                ) {
                    tabStripConstraintsBoxLambda6Part3(
                        this@BoxWithConstraints, fadingEdge, resolved, vertical, tabs, selectedIndex,
                        scrollV, scrollH, onTabBarClick, onTabSelected,
                    )
                }
            }
        }
    }
}
