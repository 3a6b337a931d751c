/*
 * Turns drags on a divider into live sidebar width changes, and turns taps on the mask into a
 * request to hide the bar. Drag start records the current width and marks the shared
 * SideBarContainerState as dragging. Each move adds the horizontal delta to a running total,
 * converts it to dp, damps any part beyond min or max, and writes the result through the drag-only
 * width update. Drag end or cancel clears the drag state and clamps the width back into range.
 * Move relies on the width and total set at start, so the three handlers must run in that order;
 * hiding on a short drag is left to the onAutoHide callback.
 */
package androidx.compose.ui.adaptive.sidebar.internal

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.adaptive.sidebar.SideBarContainerState
import androidx.compose.ui.adaptive.sidebar.SideBarPosition
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import kotlin.math.abs

/**
 * 手势处理器，负责处理拖拽和点击手势
 */
internal class GestureHandler(
    private val state: SideBarContainerState,
    private val position: SideBarPosition,
    private val onAutoHide: () -> Unit,
) {
    // 拖拽状态跟踪
    private var isDragging by mutableStateOf(false)
    /**
     * Width recorded when the drag starts. Each move computes from this plus the total offset
     * rather than from the current width, so damped or skipped writes never build on each other.
     */
    private var dragStartWidth by mutableStateOf(0.dp)
    /**
     * Running horizontal distance in pixels since the drag began, reset to zero at both start and
     * end.
     */
    private var accumulatedDrag by mutableStateOf(0f) // 累积拖拽距离

    /**
     * 拖拽手势处理 Modifier，内部管理 isDragging 状态
     */
    @Composable
    fun createDragModifier(): Modifier {
        val density = LocalDensity.current
        val interactionSource = remember { MutableInteractionSource() }

        return Modifier
            .pointerHoverIcon(PointerIcon.Hand)
            .hoverable(
                interactionSource = interactionSource
            )
            .pointerInput(position, remember(this, density) {
                // Remembering the handler per handler instance and density keeps the same lambda
                // across recompositions. Because pointerInput is keyed on position, changing the
                // side restarts gesture detection.
                PointerInputEventHandler {
                    detectDragGestures(
                        onDragStart = { handleDragStart(density) },
                        onDragEnd = { handleDragEnd() },
                        // An auto-hide removes the divider mid-drag, which cancels the gesture
                        // before onDragEnd; the drag must still end.
                        onDragCancel = { handleDragEnd() },
                        onDrag = { change, dragAmount ->
                            handleDrag(dragAmount, density)
                        }
                    )
                }
            })
    }

    /**
     * 遮罩点击手势处理
     */
    fun createMaskClickModifier(): Modifier {
        // Keyed on Unit, so the tap detector starts once and recomposition never restarts it;
        // state.isDragging is read at the moment of each tap.
        return Modifier.pointerInput(Unit) {
            detectTapGestures(
                onTap = {
                    // 点击遮罩区域隐藏侧边栏，但要确保不在拖拽状态
                    if (!state.isDragging) {
                        state.setSideBarVisible(false)
                    }
                }
            )
        }
    }

    /**
     * 处理拖拽开始事件
     */
    private fun handleDragStart(density: Density) {
        isDragging = true
        // The starting point for every width computed in handleDrag during this gesture.
        dragStartWidth = state.currentSideBarWidth
        accumulatedDrag = 0f

        // 设置拖拽状态
        state.startDragging()
    }

    /**
     * 处理拖拽中事件
     */
    private fun handleDrag(dragAmount: Offset, density: Density) {
        // 根据位置确定拖拽方向
        val dragDelta = when (position) {
            // For End the bar grows as the pointer moves toward negative x, so x is negated; for
            // example, dragging 20 px left on an End bar gives +20.
            SideBarPosition.Start -> dragAmount.x
            SideBarPosition.End -> -dragAmount.x
        }

        accumulatedDrag += dragDelta

        // 转换为 dp
        val dragDp = (accumulatedDrag / density.density).dp
        // Pixels divided by density give dp: 60 px at density 3 adds 20.dp to the starting width.
        val newWidth = dragStartWidth + dragDp

        // 限制在最小和最大宽度范围内，增加平滑过渡
        val constrainedWidth = when {
            newWidth < state.minSideBarWidth -> {
                // 低于最小宽度时增加阻尼
                val overDrag = state.minSideBarWidth - newWidth
                // Past the limit the bar moves only 30% as far as the pointer; for example, with a
                // minimum of 200.dp, a raw 180.dp gives 200 - 20*0.3 = 194.dp.
                state.minSideBarWidth - (overDrag * 0.3f)
            }

            newWidth > state.maxSideBarWidth -> {
                // 超过最大宽度时增加阻尼
                val overDrag = newWidth - state.maxSideBarWidth
                // With a maximum of 400.dp, a raw 450.dp gives 400 + 50*0.3 = 415.dp.
                state.maxSideBarWidth + (overDrag * 0.3f)
            }

            else -> newWidth
        }

        // 实时更新宽度（不添加动画），使用拖拽专用方法
        if (abs(constrainedWidth.value - state.currentSideBarWidth.value) > 0.5f) {
            // Changes of 0.5 dp or less are skipped, so sub-pixel jitter causes no state writes.
            state.updateSideBarWidthDuringDrag(constrainedWidth)
        }

        // 检查是否需要自动隐藏
        if (state.autoHide && newWidth < state.minSideBarWidth * 0.5f) {
            // This tests the undamped width; with a minimum of 200.dp it fires once the raw width
            // drops below 100.dp, and again on each further move that stays below that.
            onAutoHide()
        }
    }

    /**
     * 处理拖拽结束事件
     */
    private fun handleDragEnd() {
        isDragging = false
        accumulatedDrag = 0f

        // 清除拖拽状态
        state.stopDragging()

        // 确保最终宽度在合理范围内
        val finalWidth = state.currentSideBarWidth
        // This removes any damped overshoot left from the drag; for example, 415.dp with a maximum
        // of 400.dp becomes 400.dp, and 194.dp with a minimum of 200.dp becomes 200.dp.
        if (finalWidth < state.minSideBarWidth || finalWidth > state.maxSideBarWidth) {
            val clampedWidth = maxOf(
                state.minSideBarWidth,
                minOf(state.maxSideBarWidth, finalWidth)
            )
            state.updateSideBarWidthDuringDrag(clampedWidth)
        }
    }
}
