package androidx.compose.ui.adaptive.sidebar

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class ButtonStyle(
    /**
     * left offset of the button
     */
    val left: Dp = 16.dp,
    /**
     * top offset of the button
     */
    val top: Dp = 48.dp,
    /**
     * size of the button
     */
    val width: Dp = 24.dp,
    val height: Dp = 24.dp,
    /**
     * icon of the button
     */
    val icons: ButtonIcons? = null,
) {
    /**
     * Checks run at construction, so an invalid style throws IllegalArgumentException before it
     * can reach layout.
     */
    init {
        require(left >= 0.dp) { "left must be >= 0.dp" }
        require(top >= 0.dp) { "top must be >= 0.dp" }
        // Zero is rejected for size because a zero-width or zero-height button could not be seen
        // or tapped.
        require(width > 0.dp) { "width must be > 0.dp" }
        require(height > 0.dp) { "height must be > 0.dp" }
    }
}
