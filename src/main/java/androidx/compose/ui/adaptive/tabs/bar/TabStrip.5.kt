package androidx.compose.ui.adaptive.tabs.bar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.adaptive.tabs.TabItem

// Sub tab bars are labelled by their text, all other tabs by their key.
internal fun TabItem.tabLabel(): CharSequence =
    when (val bar = tabBar) {
        is SubTabBarStyle -> bar.text
        else -> key.toString()
    }.toString()

/**
 * Renders one tab cell with its wrapping modifier, with fill-cell width turned off
 * for the cell's content.
 */
@Composable
private fun TabCellSlot(tabCell: @Composable (Int, Modifier) -> Unit, wrapTabModifier: Modifier, index: Int) {
    // Within this provider LocalTabBarFillCellWidth reads false, so only the wrapping modifier
    // passed to tabCell sets the cell's width.
    CompositionLocalProvider(LocalTabBarFillCellWidth provides false) { tabCell(index, wrapTabModifier) }
}

/** Row giving every tab cell an equal share of the width. */
@Composable
internal fun ScrollableTabsRow(
    modifier: Modifier,
    tabs: List<TabItem>,
    tabCell: @Composable (Int, Modifier) -> Unit,
    fillTabModifier: Modifier,
) {
    // fillMaxWidth comes before the caller's modifier, so the row claims the full available width
    // even when the list is empty.
    Row(modifier = Modifier.fillMaxWidth().then(modifier).wrapContentHeight(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        // Every Box has weight 1, so each cell gets 1/n of the width: four tabs in 400dp get 100dp
        // each.
        tabs.indices.forEach { index ->
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) { tabCell(index, fillTabModifier) }
        }
    }
}
