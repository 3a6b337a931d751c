package androidx.compose.ui.adaptive.sidebar

/**
 * How main content and sidebar content are displayed
 */
enum class DisplayMode {
    /**
     * embed sidebar is visible beside main content
     */
    EmbedVisible,

    /**
     * embed sidebar is hidden
     */
    EmbedHidden,

    /**
     * sidebar is visible as an overlay on top of main content
     */
    OverlayVisible,

    /**
     * overlay sidebar is hidden
     */
    OverlayHidden,
}
