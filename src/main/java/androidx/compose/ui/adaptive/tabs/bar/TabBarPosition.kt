package androidx.compose.ui.adaptive.tabs.bar

/**
 * Enum describing possible positions of the tab bar within the layout.
 *
 * - [Top] / [Bottom]: The tab bar is placed above or below the content.
 * - [Start] / [End]: The tab bar is placed to the side of the content.
 */
enum class TabBarPosition {
    /** Aligns the tab bar at the top. */
    Top,

    /** Aligns the tab bar at the bottom. */
    Bottom,

    /** Aligns the tab bar to the start edge. */
    Start,

    /** Aligns the tab bar to the end edge. */
    End
}
