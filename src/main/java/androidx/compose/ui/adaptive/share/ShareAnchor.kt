package androidx.compose.ui.adaptive.share

/**
 * Anchor point data for the share panel, in pixels.
 *
 * @property x X coordinate of the anchor point (pixels)
 * @property y Y coordinate of the anchor point (pixels)
 * @property width Width of the anchor view (pixels)
 * @property height Height of the anchor view (pixels)
 */
data class ShareAnchor(
    val x: Float,
    val y: Float,
    val width: Float = 0f,
    val height: Float = 0f
)
