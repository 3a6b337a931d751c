package androidx.compose.ui.adaptive.tabs.bar

/**
 * Selected-state display mode.
 */
enum class SelectedMode {
    /** Floating indicator overlay. */
    INDICATOR,

    /** Filled background area on the selected item. */
    BOARD
}
