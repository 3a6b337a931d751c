package androidx.compose.ui.adaptive.sidebar

/**
 * 侧边栏位置
 */
enum class SideBarPosition {
    /**
     * Start and End follow layout direction rather than fixed left and right.
     */
    Start,  // 左侧/起始边
    End     // 右侧/结束边
}
