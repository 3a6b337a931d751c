package androidx.compose.ui.adaptive.tabs.bar

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.adaptive.tabs.TabItem
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import kotlinx.coroutines.delay

/**
 * The vertically scrolling variant of the tab strip: the tabs are laid out in a vertical column
 * that scrolls when they overflow the available height.
 *
 * Each tab's offset and height within the scrolling content are tracked so that, when the
 * selected tab changes, the strip scrolls it into view.
 */
@Composable
private fun VerticalScrollableTabStrip(
    stripModifier: Modifier,
    tabs: List<TabItem>,
    selectedIndex: Int,
    scrollState: ScrollState,
    tabCell: @Composable (index: Int, modifier: Modifier) -> Unit,
) {
    val columnTabModifier = Modifier.fillMaxWidth().wrapContentHeight()

    val tabOffsets = remember { mutableStateMapOf<Int, Int>() }
    val tabHeights = remember { mutableStateMapOf<Int, Int>() }

    // Keying on the selected tab's offset and height reruns the effect once that tab is first
    // measured or moves, not only when the selection changes.
    LaunchedEffect(
        key1 = selectedIndex,
        key2 = tabOffsets[selectedIndex],
        key3 = tabHeights[selectedIndex],
    ) {
        if (tabs.isEmpty()) return@LaunchedEffect
        // Give the tabs a moment to report their positions before scrolling.
        delay(50)
        // Before the selected tab has reported its position, stop here; the report changes a key
        // and relaunches the effect.
        val selectedTabOffset = tabOffsets[selectedIndex] ?: return@LaunchedEffect
        val selectedTabHeight = tabHeights[selectedIndex] ?: return@LaunchedEffect
        val scrollPosition =
            tabStripScrollTarget(
                selectedTabOffset,
                selectedTabHeight,
                scrollState.viewportSize,
                scrollState.maxValue,
            )
        scrollState.animateScrollTo(scrollPosition)
    }

    Column(
        modifier = stripModifier.verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
    ) {
        tabs.indices.forEach { index ->
            val tabModifier =
                Modifier.onGloballyPositioned(
                    remember(index) {
                        { coordinates: LayoutCoordinates ->
                            tabOffsets[index] = coordinates.positionInParent().y.toInt()
                            tabHeights[index] = coordinates.size.height
                        }
                    }
                )

            // The Box carries the measuring modifier, while the cell receives the full-width
            // modifier.
            Box(modifier = tabModifier, content = { tabCell(index, columnTabModifier) })
        }
    }
}
