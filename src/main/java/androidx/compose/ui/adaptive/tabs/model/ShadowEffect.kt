/*
 * Immutable shadow settings whose defaults give black at 10% alpha, offset 4.dp down, an 8.dp blur
 * and no spread.
 */
package androidx.compose.ui.adaptive.tabs.model

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Immutable
data class ShadowEffect(
    val color: Color = Color.Black.copy(alpha = 0.1f),
    val offsetX: Dp = 0.dp,
    val offsetY: Dp = 4.dp,
    val blurRadius: Dp = 8.dp,
    val spreadRadius: Dp = 0.dp,
)
