/*
 * Holds the sidebar's observable state (visibility, current width and a drag flag) together with
 * width limits that are fixed at construction. Negative limits fall back to defaults, and the
 * maximum is raised to the minimum when it is smaller. Public width updates are clamped between
 * those limits. Drag updates store raw widths between startDragging and stopDragging. The Saver
 * writes six values in a fixed order that restore reads back by index, so both lambdas must change
 * together.
 */
package androidx.compose.ui.adaptive.sidebar

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.setValue
import androidx.compose.ui.adaptive.sidebar.internal.utils.WidthConstraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 侧边栏容器状态
 *
 * 管理侧边栏的显示/隐藏和宽度。负数宽度参数会回退为默认值。
 *
 * @param initialShowSideBar 初始显示状态
 * @param sideBarWidth 初始侧边栏宽度
 * @param minSideBarWidth 侧边栏最小宽度
 * @param maxSideBarWidth 侧边栏最大宽度（不小于最小宽度）
 * @param minContentWidth 内容区域最小宽度
 * @param autoHide 是否自动隐藏侧边栏
 */
@Stable
class SideBarContainerState(
    initialShowSideBar: Boolean = true,
    sideBarWidth: Dp = 240.dp,
    minSideBarWidth: Dp = 240.dp,
    maxSideBarWidth: Dp = 280.dp,
    minContentWidth: Dp = 360.dp,
    val autoHide: Boolean = true
) {
    /**
     * A negative argument falls back to 240.dp; zero is kept.
     */
    val minSideBarWidth: Dp = if (minSideBarWidth < 0.dp) 240.dp else minSideBarWidth

    /**
     * Inside this block, minSideBarWidth and maxSideBarWidth name the constructor parameters, so
     * the fallback for the minimum is repeated here. For example, min 300.dp and max 250.dp give
     * 300.dp, and min -1.dp and max 200.dp give 240.dp.
     */
    val maxSideBarWidth: Dp = run {
        val min = if (minSideBarWidth < 0.dp) 240.dp else minSideBarWidth
        val max = if (maxSideBarWidth < 0.dp) 280.dp else maxSideBarWidth
        if (max < min) min else max
    }

    val minContentWidth: Dp = if (minContentWidth < 0.dp) 360.dp else minContentWidth

    /** 侧边栏是否显示（用户配置状态） */
    var showSideBar: Boolean by mutableStateOf(initialShowSideBar)
        /**
         * The value changes only through toggleSideBar or setSideBarVisible.
         */
        private set

    /** 当前侧边栏宽度 */
    var currentSideBarWidth: Dp by mutableStateOf(if (sideBarWidth < 0.dp) 240.dp else sideBarWidth)
        /**
         * The initial width is not clamped to the limits, so it can start outside them.
         */
        private set

    /** 是否正在拖动调整宽度 */
    var isDragging: Boolean by mutableStateOf(false)
        /**
         * This flag is only a marker; updateSideBarWidthDuringDrag does not check it.
         */
        internal set

    /**
     * 切换侧边栏显示/隐藏
     */
    fun toggleSideBar() {
        showSideBar = !showSideBar
    }

    /**
     * 设置侧边栏显示/隐藏
     */
    fun setSideBarVisible(visible: Boolean) {
        showSideBar = visible
    }

    /**
     * 更新侧边栏宽度
     *
     * 将 [width] 限制在 [minSideBarWidth] 与 [maxSideBarWidth] 之间并写入。
     */
    fun updateSideBarWidth(width: Dp): Dp {
        // With the default limits of 240.dp to 280.dp, a request of 300.dp stores 280.dp. The
        // stored value is returned so that callers see the width actually applied.
        currentSideBarWidth = WidthConstraints.constrain(width, minSideBarWidth, maxSideBarWidth)
        return currentSideBarWidth
    }

    /**
     * 在拖拽过程中实时更新宽度
     *
     * 直接写入 [width]，不做范围限制。
     */
    internal fun updateSideBarWidthDuringDrag(width: Dp) {
        // Widths outside the limits can stay stored until updateSideBarWidth is called.
        currentSideBarWidth = width
    }

    /**
     * 开始拖拽
     */
    internal fun startDragging() {
        isDragging = true
    }

    /**
     * 停止拖拽
     */
    internal fun stopDragging() {
        isDragging = false
    }

    companion object {
        /**
         * Widths are saved as raw Float values and turned back into Dp on restore. Restoring
         * passes them through the constructor again, so the same normalization is applied.
         */
        val Saver: Saver<SideBarContainerState, List<Any>> = Saver(
            save = {
                listOf(
                    it.showSideBar,
                    it.currentSideBarWidth.value,
                    it.minSideBarWidth.value,
                    it.maxSideBarWidth.value,
                    it.minContentWidth.value,
                    it.autoHide
                )
            },
            restore = {
                SideBarContainerState(
                    initialShowSideBar = it[0] as Boolean,
                    sideBarWidth = (it[1] as Float).dp,
                    minSideBarWidth = (it[2] as Float).dp,
                    maxSideBarWidth = (it[3] as Float).dp,
                    minContentWidth = (it[4] as Float).dp,
                    autoHide = it[5] as Boolean
                )
            }
        )
    }
}
