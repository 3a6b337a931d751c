package androidx.compose.ui.adaptive.tabs.model

/**
 * Layout of the tab bar: always centered, or always split evenly between the items.
 */
enum class LayoutStyle { ALWAYS_CENTER, ALWAYS_AVERAGE_SPLIT }
