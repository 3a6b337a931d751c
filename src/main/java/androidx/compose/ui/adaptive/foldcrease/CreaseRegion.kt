package androidx.compose.ui.adaptive.foldcrease

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Holds the bounds of a fold crease.
 *
 * @property left The left bounds of the fold crease in DP units.
 * @property top The top bounds of the fold crease in DP units.
 * @property width The width of the fold crease in DP units.
 * @property height The height of the fold crease in DP units.
 */
data class CreaseRegion(
    val left: Dp = 0.dp,
    val top: Dp = 0.dp,
    val width: Dp = 0.dp,
    val height: Dp = 0.dp,
)
