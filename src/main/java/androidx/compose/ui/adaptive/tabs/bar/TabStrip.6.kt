package androidx.compose.ui.adaptive.tabs.bar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInParent

// Lays out the scrollable tab row centered in a full-width box.
@Composable
private fun horizontalScrollableTabStripContent(
    marginModifier: Modifier,
    tabs: List<*>,
    tabCell: @Composable (index: Int, modifier: Modifier) -> Unit,
    wrapTabModifier: Modifier,
) {
    val contentAlignment = androidx.compose.ui.Alignment.Center

    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .then(marginModifier)
                .wrapContentHeight(),
        contentAlignment = contentAlignment,
    ) {
        // wrapContentWidth lets a narrower Row sit in the center of the full-width Box.
        Row(
            modifier =
                Modifier
                    .wrapContentWidth()
                    .wrapContentHeight(),
            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
        ) {
            // The list is only used for its size, and every cell gets the same modifier. An empty
            // list leaves an empty Row.
            for (index in tabs.indices) {
                tabCell(index, wrapTabModifier)
            }
        }
    }
}

// Stores the tab's horizontal offset in its parent and its width, keyed by tab index.
private fun recordTabPlacement(
    tabOffsets: SnapshotStateMap<Int, Int>,
    index: Int,
    tabWidths: SnapshotStateMap<Int, Int>,
    coordinates: LayoutCoordinates,
) {
    // The x offset is a Float in pixels relative to the layout parent, and toInt() truncates
    // toward zero, so 12.7 is stored as 12. Each write to a snapshot map notifies its readers.
    tabOffsets[index] = coordinates.positionInParent().x.toInt()
    tabWidths[index] = coordinates.size.width
}
