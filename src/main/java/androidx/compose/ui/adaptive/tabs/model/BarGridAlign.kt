package androidx.compose.ui.adaptive.tabs.model

/**
 * Alignment of content blocks within the bar grid strips.
 */
enum class BarGridAlign {
    /**
     * Start, Center and End are in layout order within a strip.
     */
    Start,
    Center,
    End
}
