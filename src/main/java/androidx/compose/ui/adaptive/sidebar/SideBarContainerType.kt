package androidx.compose.ui.adaptive.sidebar

/**
 * 侧边栏容器类型
 */
enum class SideBarContainerType {
    /**
     * Auto's behaviour is decided by whatever reads this value.
     */
    Embed,   // 内嵌模式
    Overlay, // 覆盖模式
    Auto     // 自动模式
}
