package androidx.compose.ui.adaptive.tabs.overscroll

/**
 * Which logical edge of the parallax strip is being overscrolled.
 *
 * Used by fade overscroll to report which outer side is being pulled.
 */
enum class OverscrollEdge {
    /**
     * Start and End are reported for horizontal strips, Top and Bottom for vertical ones.
     */
    Start,
    End,
    Top,
    Bottom,
}
