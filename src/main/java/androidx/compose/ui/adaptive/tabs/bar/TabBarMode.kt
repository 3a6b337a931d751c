package androidx.compose.ui.adaptive.tabs.bar

/**
 * Controls how tab widths are laid out within the bar.
 */
enum class TabBarMode {
    /**
     * Equal-width layout.
     */
    Fixed,

    /**
     * Scrollable layout.
     */
    Scrollable,
}
