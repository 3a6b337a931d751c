package androidx.compose.ui.adaptive.tabs.bar

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/** Cell content for the scrollable strips: draws the tab at the given index with the given modifier. */
private fun stripCoreTabCell(selectedIndex: Int, tabs: List<StripTab>, vertical: Boolean, onTabBarClick: (Int) -> Unit, onTabSelected: (Int) -> Unit): @Composable (Int, Modifier) -> Unit =
    { index, mod -> tabCell(selectedIndex, tabs, vertical, onTabBarClick, onTabSelected, index, mod) }

/** Fixed strip: every tab gets an equal-width cell in a single focus-grouped row. */
@Composable
private fun stripCoreContent(scrollModifier: Modifier, horizontalAlign: Alignment.Horizontal, tabs: List<StripTab>, fixedTabModifier: Modifier, selectedIndex: Int, vertical: Boolean, onTabBarClick: (Int) -> Unit, onTabSelected: (Int) -> Unit) {
    Box(modifier = scrollModifier.fillMaxWidth(), contentAlignment = horizontalAlign + Alignment.Top) {
        // focusGroup makes focus traversal treat the tab row as one group.
        Row(
            modifier = Modifier.fillMaxWidth().wrapContentHeight()
                .focusGroup(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Each cell is weighted 1f, so the row's width is split equally, e.g. 4 tabs in 360dp
            // get 90dp each. An empty list leaves an empty row.
            tabs.indices.forEach { index->
                Box( modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                    // Every cell gets the same fixedTabModifier; only the index tells the tabs
                    // apart.
                    tabCell(selectedIndex, tabs, vertical, onTabBarClick, onTabSelected, index, fixedTabModifier)
                }
            }
        }
    }
}
