package androidx.compose.ui.adaptive.tabs.overscroll

/**
 * Result of mapping a drag delta onto the parallax strip.
 *
 * @property offsetPages Strip offset after applying the delta under the active [EdgeEffect].
 * @property fadeOverflowPages Accumulated fade overscroll in pages (0 when not overscrolling).
 * @property fadeEdge Edge receiving the fade, or `null` when [fadeOverflowPages] is 0.
 */
data class ParallaxDragResult(
    val offsetPages: Float,
    val fadeOverflowPages: Float,
    val fadeEdge: OverscrollEdge?,
)
