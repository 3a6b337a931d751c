package androidx.compose.ui.adaptive.tabs.bar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.adaptive.tabs.TabItem
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun StripCore(
    tabs: List<TabItem>,
    selectedIndex: Int,
    onTabSelected: (Int) -> Unit,
    onTabBarClick: ((Int) -> Unit)?,
    modifier: Modifier = Modifier,
    vertical: Boolean = false,
    trailing: (@Composable (Int) -> Unit)? = null,
) {
    @Composable
    fun tabCell(index: Int, tabBarModifier: Modifier) {
        val selected = index == selectedIndex
        // Only title-style tab bars get a background highlight when selected.
        val highlightModifier =
            if (selected && tabs[index].tabBar is TitleTabBarStyle) {
                Modifier.background(Color(0x22000000))
            } else {
                Modifier
            }
        // Vertical strips use 2dp sides and 6dp ends, where horizontal ones use 4dp all round.
        val outer =
            if (vertical) PaddingValues(horizontal = 2.dp, vertical = 6.dp)
            else PaddingValues(horizontal = 4.dp, vertical = 4.dp)
        // Background comes before padding, so the highlight also fills the padded area.
        Box(highlightModifier.padding(outer), contentAlignment = Alignment.TopStart) {
            // Runs onTabBarClick, if set, before onTabSelected. remember keeps the lambda stable
            // across recompositions until a callback or index changes.
            val onCellClick =
                remember(onTabBarClick, index, onTabSelected) {
                    { onTabBarClick?.invoke(index); onTabSelected(index) }
                }
            val onCellSelected =
                remember(onTabSelected, index) { { onTabSelected(index) } }
            // Each tab's tabBar is the receiver, so the cell is drawn by that tab's own style.
            with(tabs[index].tabBar) {
                TabBarCell(
                    selected = selected,
                    vertical = vertical,
                    onClick = onCellClick,
                    onSelected = onCellSelected,
                    modifier = tabBarModifier,
                )
            }
        }
    }

}
