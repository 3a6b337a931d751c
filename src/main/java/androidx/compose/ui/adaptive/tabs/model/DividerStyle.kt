package androidx.compose.ui.adaptive.tabs.model

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Styling for the dividers rendered between items: stroke width, color and
 * the margins at the start and end of the divider.
 */
@Immutable
data class DividerStyle(
    val strokeWidth: Dp = 1.dp,
    val color: Color = Color(0x33182431),
    val startMargin: Dp = 0.dp,
    val endMargin: Dp = 0.dp
)
