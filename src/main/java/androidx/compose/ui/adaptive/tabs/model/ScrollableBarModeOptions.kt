/*
 * Holds an immutable margin, zero by default, and a LayoutStyle for non-scrollable layout,
 * ALWAYS_CENTER by default.
 */
package androidx.compose.ui.adaptive.tabs.model

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Immutable
data class ScrollableBarModeOptions(
    val margin: Dp = 0.dp,
    val nonScrollableLayoutStyle: LayoutStyle = LayoutStyle.ALWAYS_CENTER,
)
