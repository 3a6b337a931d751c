package androidx.compose.ui.adaptive.tabs.bar

/**
 * Tab 背景模糊默认参数。
 *
 * 组件透明度（超薄、稀薄、常规、更浓、超厚）与重叠衰减（正常 / 模糊）。
 */
internal object TabBarBlurDefaults {
    /** 组件透明度：超薄。 */
    const val ComponentUltraThinAlpha: Float = 0.3f

    /** 组件透明度：稀薄。 */
    const val ComponentThinAlpha: Float = 0.4f

    /** 组件透明度：常规。 */
    const val ComponentRegularAlpha: Float = 0.5f

    /** 组件透明度：更浓。 */
    const val ComponentThickAlpha: Float = 0.6f

    /** 组件透明度：超厚。 */
    const val ComponentUltraThickAlpha: Float = 0.7f

    /** 重叠衰减：正常遮盖。 */
    const val OverlapNormalAttenuation: Float = 0.9f

    /** 重叠衰减：模糊遮盖。 */
    const val OverlapBlurAttenuation: Float = 0.8f
}
