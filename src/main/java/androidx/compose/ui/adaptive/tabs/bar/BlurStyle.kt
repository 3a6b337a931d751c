package androidx.compose.ui.adaptive.tabs.bar

/**
 * Blur presets ordered from lightest blur and most transparent to heaviest blur and least
 * transparent.
 */
enum class BlurStyle {
    /** 极浅模糊 + 极高透明度 */
    COMPONENT_ULTRA_THIN,
    /** 浅模糊 + 高透明度 */
    COMPONENT_THIN,
    /** 标准模糊 + 标准透明度 */
    COMPONENT_REGULAR,
    /** 标准模糊 + 较低透明度 */
    COMPONENT_THICK,
    /** 极高模糊 + 极低透明度 */
    COMPONENT_ULTRA_THICK
}
