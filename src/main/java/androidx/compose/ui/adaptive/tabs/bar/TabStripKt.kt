package androidx.compose.ui.adaptive.tabs.bar

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.adaptive.tabs.TabItem
import androidx.compose.ui.adaptive.tabs.model.LayoutStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
private fun TabStripCore(
    resolved: ResolvedTabBarParams,
    vertical: Boolean,
    fadingEdge: Boolean,
    tabs: List<TabItem>,
    selectedIndex: Int,
    onTabSelected: (Int) -> Unit,
    onTabBarClick: (Int) -> Unit,
    scrollV: ScrollState,
    scrollH: ScrollState,
    stripModifier: Modifier,
    maxWidth: Dp,
) {
    // One tab; clicking the tab that is already selected reports a bar click instead of a selection.
    @Composable
    fun tabCell(i: Int, mod: Modifier) {
        val tabForContent = tabs[i]
        val isSelected = i == selectedIndex
        // Each cell gets its own index through this local, which its content reads.
        CompositionLocalProvider(
            value =
                LocalScrollableTabItemPosition provides
                    ScrollableTabItemPosition(i)
        ) {
            TabBarItem(
                modifier = mod,
                tab = tabForContent,
                selected = isSelected,
                onSelected = {
                    if (isSelected) onTabBarClick(i) else onTabSelected(i)
                }
            )
        }
    }

    // The fade is drawn only in scrollable mode, so fixed bars never fade even when fadingEdge is
    // true.
    val scrollModifier =
        stripModifier.tabStripFadingEdge(
            fadingEdge && resolved.barMode == TabBarMode.Scrollable,
            vertical,
            resolved.barBackgroundColor
        )
    // A vertical bar scrolls only in scrollable mode; every other vertical mode falls through to
    // the plain column in the last branch.
    if (vertical && resolved.barMode == TabBarMode.Scrollable) {
        VerticalScrollableTabStrip(
            modifier = scrollModifier.focusGroup(),
            tabs = tabs,
            selectedIndex = selectedIndex,
            scrollState = scrollV
        ) { i, mod ->
            tabCell(i, mod)
        }
    } else if (!vertical) {
        if (resolved.barMode == TabBarMode.Scrollable) {
            val scrollOpts = resolved.scrollableBarModeOptions
            HorizontalScrollableTabStrip(
                modifier = scrollModifier,
                availableWidth =
                    (maxWidth - (scrollOpts?.margin ?: 0.dp) * 2).coerceAtLeast(0.dp),
                tabs = tabs,
                selectedIndex = selectedIndex,
                scrollState = scrollH,
                margin = scrollOpts?.margin ?: 0.dp,
                layoutStyle =
                    scrollOpts?.nonScrollableLayoutStyle
                        ?: LayoutStyle.ALWAYS_CENTER
            ) { i, mod ->
                tabCell(i, mod)
            }
        } else {
            val fixedTabModifier = Modifier.fillMaxWidth().fillMaxHeight()
            val horizontalAlign = resolved.effectiveBarGridAlign ?: Alignment.CenterHorizontally
            // Cells composed here see LocalTabBarFillCellWidth as true.
            CompositionLocalProvider(
                value = LocalTabBarFillCellWidth provides true
            ) {
                Column(
                    modifier = scrollModifier.focusGroup(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = horizontalAlign
                ) {
                    repeat(tabs.size) { index ->
                        tabCell(index, fixedTabModifier)
                    }
                }
            }
        }
    } else {
        val fixedTabModifier = Modifier.fillMaxWidth()
        Column(
            modifier = scrollModifier.focusGroup(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            repeat(tabs.size) { index ->
                tabCell(index, fixedTabModifier)
            }
        }
    }
}

@Composable
private fun TabStripContainer(
    resolved: ResolvedTabBarParams,
    containerModifier: Modifier,
    content: @Composable () -> Unit,
) {
    // propagateMinConstraints is false, so the container's minimum size is not forced onto the
    // tabs.
    Box(
        modifier = containerModifier,
        contentAlignment = Alignment.TopStart,
        propagateMinConstraints = false
    ) {
        // Composed before content, so the background sits beneath the tabs and fills the
        // container's size.
        Box(Modifier.fillMaxSize().tabStripBarBackground(resolved = resolved))
        content()
    }
}

@Composable
private fun TabStripConstraintsBox(
    resolved: ResolvedTabBarParams,
    vertical: Boolean,
    fadingEdge: Boolean,
    tabs: List<TabItem>,
    selectedIndex: Int,
    onTabSelected: (Int) -> Unit,
    onTabBarClick: (Int) -> Unit,
    scrollV: ScrollState,
    scrollH: ScrollState,
    constraintsModifier: Modifier,
) {
    BoxWithConstraints(
        modifier = constraintsModifier
    ) {
        // The width comes from this box's constraints; the strip gets a fresh Modifier, so
        // constraintsModifier is applied once.
        val maxWidth = maxWidth
        TabStripCore(
            resolved = resolved,
            vertical = vertical,
            fadingEdge = fadingEdge,
            tabs = tabs,
            selectedIndex = selectedIndex,
            onTabSelected = onTabSelected,
            onTabBarClick = onTabBarClick,
            scrollV = scrollV,
            scrollH = scrollH,
            stripModifier = Modifier,
            maxWidth = maxWidth
        )
    }
}
