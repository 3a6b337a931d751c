package androidx.compose.ui.adaptive.tabs.overscroll

/**
 * Snapshot of active [EdgeEffect.Fade] overscroll.
 *
 * @property edge Logical edge receiving the fade, or `null` when there is no fade.
 * @property overflowPages Overscroll distance in page units.
 * @property edgeDisplacement Normalized 0..1 dominance of the pulled edge.
 */
data class ParallaxOverscrollFadeState(
    val edge: OverscrollEdge?,
    val overflowPages: Float,
    val edgeDisplacement: Float = 0.5f,
)
