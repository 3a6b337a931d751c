package androidx.compose.ui.adaptive.tabs.bar

/**
 * 布局模式：自动、纵向、横向。
 */
enum class LayoutMode {
    /** 自动选择方向 */
    AUTO,

    /** 纵向 */
    VERTICAL,

    /** 横向 */
    HORIZONTAL
}
