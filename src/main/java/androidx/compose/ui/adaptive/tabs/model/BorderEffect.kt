package androidx.compose.ui.adaptive.tabs.model

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Border drawn around the bar background.
 */
@Immutable
data class BorderEffect(
    val width: Dp = 1.dp,
    val color: Color = Color(0xFFE0E0E0),
    val style: BorderStyle = BorderStyle.SOLID
)
