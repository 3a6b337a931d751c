/*
 * Builds the sidebar's animations: a width value driven by a spring or a snap, a linear fade for
 * the overlay's alpha, and paired slide-plus-fade enter and exit transitions whose slide direction
 * follows SideBarPosition. The class keeps no state of its own. The two composable methods return
 * State values that the caller reads as they change, so they must be called from composition. The
 * two transition builders are plain functions, and both last 300 ms so slide and fade finish
 * together.
 */
package androidx.compose.ui.adaptive.sidebar.internal

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.adaptive.sidebar.SideBarPosition
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 动画控制器，负责处理侧边栏的各种动画效果
 */
internal class AnimationController {

    /**
     * 创建侧边栏宽度动画
     *
     * @param showSideBar 是否显示侧边栏
     * @param targetWidth 目标宽度
     * @param isDragging 是否正在拖拽（拖拽时禁用动画）
     * @return 动画宽度值
     */
    @Composable
    fun animateSideBarWidth(
        targetWidth: Dp,
        showSideBar: Boolean,
        isDragging: Boolean = false
    ): State<Dp> {
        // While dragging, the target is the width itself whatever the visibility flag says, so a
        // drag never collapses the bar. Otherwise hiding targets 0.dp: for example,
        // showSideBar=false animates from the current width down to zero.
        return animateDpAsState(
            targetValue = if (isDragging) {
                targetWidth
            } else if (showSideBar) {
                targetWidth
            } else {
                0.dp
            },
            animationSpec = if (isDragging) {
                // snap() jumps straight to each new target, so the width follows the pointer frame
                // by frame instead of trailing behind it as a spring would.
                snap()
            } else {
                spring(
                    dampingRatio = Spring.DampingRatioMediumBouncy, // 适中的弹性，避免过度回弹
                    stiffness = Spring.StiffnessMedium    // 中等刚度
                )
            },
            label = "sideBarWidth"
        )
    }

    /**
     * 创建遮罩层的透明度动画
     *
     * @param visible 遮罩是否可见
     *
     * @return 动画透明度值
     */
    @Composable
    fun animateOverlayVisibility(
        visible: Boolean
    ): State<Float> {
        // Alpha moves between 0 and 0.4, so even when fully shown the overlay lets 60% of the
        // content behind it show through.
        return animateFloatAsState(
            targetValue = if (visible) 0.4f else 0f,
            animationSpec = remember {
                // remember keeps one tween instance across recompositions, so animateFloatAsState
                // is always handed the same spec object.
                tween(durationMillis = 250, easing = LinearEasing) // 遮罩使用较短时长
            },
            label = "overlayAlpha"
        )
    }

    /**
     * 创建侧边栏滑入动画
     *
     * @param position 侧边栏位置
     *
     * @return 组合后的进入动画
     */
    fun animateSideBarSlide(
        position: SideBarPosition
    ): EnterTransition {
        // The offset lambda receives the content's full width in pixels. Negating it for Start
        // places the bar one full width toward negative x, and End places it one width toward
        // positive x, so it slides in from its own edge.
        val slideAnimation = when (position) {
            SideBarPosition.Start -> {
                slideInHorizontally(
                    animationSpec = tween(
                        durationMillis = 300,
                        easing = FastOutSlowInEasing
                    )
                ) { -it }
            }

            SideBarPosition.End -> {
                slideInHorizontally(
                    animationSpec = tween(
                        durationMillis = 300,
                        easing = FastOutSlowInEasing
                    )
                ) { it }
            }
        }

        // 添加淡入效果
        val fadeAnimation = fadeIn(
            animationSpec = tween(
                durationMillis = 300,
                easing = LinearEasing
            )
        )

        // The + operator merges the two transitions so the slide and the fade run at the same time
        // over the same 300 ms rather than one after the other.
        return slideAnimation + fadeAnimation
    }

    /**
     * 创建侧边栏滑出动画
     *
     * @param position 侧边栏位置
     *
     * @return 组合后的退出动画
     */
    fun animateSideBarSlideOut(
        position: SideBarPosition
    ): ExitTransition {
        // Mirrors the enter transition: Start exits toward -width and End toward +width, so the
        // bar leaves through the edge it came in from.
        val slideAnimation = when (position) {
            SideBarPosition.Start -> {
                slideOutHorizontally(
                    animationSpec = tween(
                        durationMillis = 300,
                        easing = FastOutSlowInEasing
                    )
                ) { -it }
            }

            SideBarPosition.End -> {
                slideOutHorizontally(
                    animationSpec = tween(
                        durationMillis = 300,
                        easing = FastOutSlowInEasing
                    )
                ) { it }
            }
        }

        val fadeAnimation = fadeOut(
            animationSpec = tween(
                durationMillis = 300,
                easing = LinearEasing
            )
        )

        // The combined exit matches the enter timing, so showing and hiding take equal time.
        return slideAnimation + fadeAnimation
    }

}
