package androidx.compose.ui.adaptive.sidebar

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Style for divider between sidebar area and main content
 */
data class DividerStyle(
    /**
     * the width of the divider
     */
    val strokeWidth: Dp = 1.dp,
    /**
     * the color of the divider
     */
    val color: Color = Color.Black.copy(alpha = 0.03f),
    /**
     * the start margin of the divider
     */
    val startMargin: Dp = 0.dp,
    /**
     * the end margin of the divider
     */
    val endMargin: Dp = 0.dp,
    /**
     * touch slop for the divider's drag
     */
    val touchSlop: Dp = 8.dp,
) {
    /**
     * Zero is allowed everywhere here, unlike ButtonStyle's size; for example strokeWidth = 0.dp
     * is valid, but any negative value throws IllegalArgumentException at construction.
     */
    init {
        require(strokeWidth >= 0.dp) { "strokeWidth must be >= 0.dp, was $strokeWidth" }
        require(startMargin >= 0.dp) { "startMargin must be >= 0.dp, was $startMargin" }
        require(endMargin >= 0.dp) { "endMargin must be >= 0.dp, was $endMargin" }
        // The message includes the rejected value, for example "touchSlop must be >= 0.dp, was
        // -2.0.dp".
        require(touchSlop >= 0.dp) { "touchSlop must be >= 0.dp, was $touchSlop" }
    }
}
