/*
 * Creates a SideBarContainerState once per composition position. It keeps that state across
 * recomposition and restores it from saved instance state through SideBarContainerState.Saver.
 */
@file:JvmName("SideBarContainerStateKt")

package androidx.compose.ui.adaptive.sidebar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 记住侧边栏容器状态
 *
 * @param initialShowSideBar 初始显示状态
 * @param sideBarWidth 初始侧边栏宽度
 * @param minSideBarWidth 侧边栏最小宽度
 * @param maxSideBarWidth 侧边栏最大宽度
 * @param minContentWidth 内容区域最小宽度
 * @param autoHide 是否自动隐藏侧边栏
 */
@Composable
fun rememberSideBarContainerState(
    initialShowSideBar: Boolean = true,
    sideBarWidth: Dp = 240.dp,
    minSideBarWidth: Dp = 240.dp,
    maxSideBarWidth: Dp = 280.dp,
    minContentWidth: Dp = 360.dp,
    autoHide: Boolean = true
): SideBarContainerState {
    // The lambda runs only on first creation. Later changes to the arguments are ignored, and
    // restored values take precedence over them.
    return rememberSaveable(saver = SideBarContainerState.Saver, key = "SideBarContainerState") {
        SideBarContainerState(
            initialShowSideBar = initialShowSideBar,
            sideBarWidth = sideBarWidth,
            minSideBarWidth = minSideBarWidth,
            maxSideBarWidth = maxSideBarWidth,
            minContentWidth = minContentWidth,
            autoHide = autoHide
        )
    }
}
