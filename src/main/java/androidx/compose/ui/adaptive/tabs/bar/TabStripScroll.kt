package androidx.compose.ui.adaptive.tabs.bar

/**
 * 计算使 tab 在视口中居中的滚动目标，结果限制在 [0, maxScroll] 内。
 * [offset] 为 tab 起点；[size] 为 tab 尺寸；[viewportSize] 为视口尺寸；[maxScroll] 为最大可滚动距离。
 */
fun tabStripScrollTarget(
    offset: Int,
    size: Int,
    viewportSize: Int,
    maxScroll: Int,
): Int = (offset + size / 2 - viewportSize / 2).coerceIn(0, maxScroll)
