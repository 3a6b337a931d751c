package androidx.compose.ui.adaptive.tabs.model

/**
 * Line style of a border: solid, dashed or dotted.
 */
enum class BorderStyle {
    /**
     * Solid is the default style for a border effect.
     */
    SOLID, DASHED, DOTTED
}
