/*
 * Lays out a sidebar and a main content area, either side by side or with the sidebar drawn over
 * the content behind a dimming mask, plus a toggle button in a top corner. SideBarContainer reads
 * the shared SideBarContainerState on each composition. It asks LayoutCalculator for a display
 * mode and the sidebar and content widths, based on the container's max width, then has
 * AnimationController animate the sidebar width and the mask alpha. The physical side, worked out
 * from the position and the layout direction, decides the gesture handler's position, the overlay
 * alignment and the button corner. onChange is skipped for the first composition, and the Auto
 * type can hide the sidebar when the mode leaves embed.
 */
package androidx.compose.ui.adaptive.sidebar

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.adaptive.sidebar.internal.AnimationController
import androidx.compose.ui.adaptive.sidebar.internal.GestureHandler
import androidx.compose.ui.adaptive.sidebar.internal.LayoutCalculator
import androidx.compose.ui.adaptive.sidebar.internal.utils.DisplayModeCalculator
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * 检测侧边栏是否在物理左侧
 */
private fun isSidebarOnPhysicalLeft(
    sideBarPosition: SideBarPosition,
    layoutDirection: LayoutDirection,
): Boolean {
    // The `when` covers both LayoutDirection values, so no else branch is needed; for example, Rtl
    // with End gives true, because the end side is on the left.
    return when (layoutDirection) {
        LayoutDirection.Ltr -> sideBarPosition == SideBarPosition.Start
        LayoutDirection.Rtl -> sideBarPosition == SideBarPosition.End
    }
}

/**
 * 获取手势应该使用的 SideBarPosition（始终是 Start 或 End）
 */
private fun gesturePositionFor(sidebarOnLeft: Boolean): SideBarPosition {
    // Turns the physical side back into Start for left and End for right, whatever the layout
    // direction; for example, Rtl with End gives left, which becomes Start here.
    return if (sidebarOnLeft) SideBarPosition.Start else SideBarPosition.End
}

/**
 * 核心侧边栏容器
 *
 * @param modifier 外部传入修改器
 * @param type 侧边栏展示模式
 * @param state 状态管理，控制是否显示及调整相关作用
 * @param showControlButton 是否显示控制按钮
 * @param sideBarPosition 侧边栏所在位置，可以为左边，也可以为右边
 * @param divider 侧边栏与内容的分割线
 * @param controlButton 控制按钮样式
 * @param onChange 展示状态变化回调处理
 * @param sideBarContent 自定义侧边栏显示样式
 * @param content 主体内容的自定义
 */
@Composable
fun SideBarContainer(
    modifier: Modifier = Modifier,
    type: SideBarContainerType = SideBarContainerType.Embed,
    state: SideBarContainerState = rememberSideBarContainerState(),
    showControlButton: Boolean = true,
    sideBarPosition: SideBarPosition = SideBarPosition.Start,
    divider: DividerStyle? = null,
    controlButton: ButtonStyle = ButtonStyle(),
    onChange: ((Boolean) -> Unit)? = null,
    sideBarContent: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    // 布局计算器
    val layoutCalculator = remember { LayoutCalculator() }
    // 动画控制器
    val animationController = remember { AnimationController() }

    // 检测物理方向
    val layoutDirection = LocalLayoutDirection.current
    val sidebarOnLeft = isSidebarOnPhysicalLeft(sideBarPosition, layoutDirection)
    val gesturePosition = gesturePositionFor(sidebarOnLeft)

    // Remembered across recompositions and read by both this file's LaunchedEffects, so the Auto
    // hide logic below also knows whether the first pass is done.
    val isFirstComposition = remember { mutableStateOf(true) }
    val isVisible = state.showSideBar

    // 首次组合时不执行回调
    LaunchedEffect(isVisible) {
        // The effect runs once on entering composition with the initial visibility; this branch
        // swallows that run, so onChange only fires on later changes of showSideBar.
        if (isFirstComposition.value) {
            isFirstComposition.value = false
        } else {
            onChange?.invoke(state.showSideBar)
        }
    }

    BoxWithConstraints(
        modifier = modifier.fillMaxSize()
    ) {
        // maxWidth is the upper width constraint passed in, and every width calculation below
        // starts from it.
        val containerWidth = maxWidth

        // The mode is worked out first because the width, content width, animation and rendering
        // steps all take it as input.
        val displayMode = layoutCalculator.calculateDisplayMode(
            containerWidth = containerWidth,
            type = type,
            minSideBarWidth = state.minSideBarWidth,
            minContentWidth = state.minContentWidth,
            showSideBar = state.showSideBar
        )

        val sideBarWidth = layoutCalculator.calculateSideBarWidth(
            currentWidth = state.currentSideBarWidth,
            minWidth = state.minSideBarWidth,
            maxWidth = state.maxSideBarWidth,
            containerWidth = containerWidth,
            contentMinWidth = state.minContentWidth,
            mode = displayMode,
            isDragging = state.isDragging
        )

        // Depends on sideBarWidth, so it must come after that calculation.
        val contentWidth = layoutCalculator.calculateContentWidth(
            containerWidth = containerWidth,
            sideBarWidth = sideBarWidth,
            showSideBar = state.showSideBar,
            mode = displayMode
        )

        // The visibility target also needs the mode to allow the sidebar, so a mode that hides it
        // animates toward hidden even while showSideBar is true; the boxes below draw this
        // animated width, not the target.
        val animatedSideBarWidth by animationController.animateSideBarWidth(
            targetWidth = sideBarWidth,
            showSideBar = state.showSideBar && DisplayModeCalculator.isVisible(displayMode),
            isDragging = state.isDragging
        )

        // The mask only aims for visible in overlay mode, so in embed mode it fades toward zero.
        val maskAlpha by animationController.animateOverlayVisibility(
            visible = state.showSideBar && DisplayModeCalculator.isOverlayMode(displayMode)
        )

        // 窗口变化响应
        if (type == SideBarContainerType.Auto) {
            val isEmbedInMode = DisplayModeCalculator.isEmbedMode(displayMode)
            val wasEmbedInMode = remember { mutableStateOf(isEmbedInMode) }
            // Keyed on the embed flag, so it runs on entering composition and again each time the
            // mode switches between embed and non-embed.
            LaunchedEffect(isEmbedInMode) {
                // The sidebar is hidden only when it is shown, after the first composition, when
                // autoHide is set, when the window has narrowed from embed to overlay, and when no
                // drag is under way. A narrow window at startup or a drag that crosses the
                // threshold therefore never hides it.
                val narrowed = wasEmbedInMode.value && !isEmbedInMode
                // Updated before the check, so the next run compares against the mode seen in this
                // run.
                wasEmbedInMode.value = isEmbedInMode
                if (state.showSideBar && !isFirstComposition.value && narrowed) {
                    val shouldHide = state.autoHide &&
                            !isEmbedInMode &&
                            !state.isDragging

                    if (shouldHide) {
                        state.setSideBarVisible(false)
                    }
                }
            }
        }

        // A new handler is built only when the state object or the gesture side changes, for
        // example when the layout direction flips; other recompositions reuse the same instance.
        val gestureHandler = remember(state, gesturePosition) {
            GestureHandler(
                state = state,
                position = gesturePosition,
                onAutoHide = {
                    state.setSideBarVisible(false)
                }
            )
        }

        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            val isEmbedMode = DisplayModeCalculator.isEmbedMode(displayMode)

            // Crossfade composes both the old and the new branch while it fades, so content and
            // sideBarContent can exist twice for a short time during a mode switch.
            Crossfade(
                targetState = isEmbedMode,
                label = "modeTransition"
            ) { embedMode ->
                if (embedMode) {
                    // A Row follows the layout direction, so drawing the Start sidebar first puts
                    // it on the leading edge, which matches the physical side worked out above.
                    Row(
                        modifier = Modifier.fillMaxSize()
                    ) {
                        // Embed 模式：按照 sideBarPosition 渲染
                        if (sideBarPosition == SideBarPosition.Start) {
                            SideBarContent(
                                visible = state.showSideBar && DisplayModeCalculator.isVisible(displayMode),
                                width = animatedSideBarWidth,
                                displayMode = displayMode,
                                position = gesturePosition,
                                animationController = animationController,
                                content = sideBarContent,
                            )

                            // The divider is drawn only while the sidebar is shown and a style is
                            // given, and it always sits between the sidebar and the content.
                            if (state.showSideBar && divider != null) {
                                DividerContent(divider, gestureHandler)
                            }
                        }

                        // The content gets the calculated width instead of a weight, so the two
                        // widths from the calculator decide how the row is split.
                        Box(
                            modifier = Modifier
                                .width(contentWidth)
                                .fillMaxHeight(),
                        ) {
                            content()
                        }

                        // Mirrors the Start branch: the divider comes before the sidebar here, so
                        // it still sits on the sidebar's inner edge.
                        if (sideBarPosition == SideBarPosition.End) {
                            if (state.showSideBar && divider != null) {
                                DividerContent(divider, gestureHandler)
                            }

                            SideBarContent(
                                visible = state.showSideBar && DisplayModeCalculator.isVisible(displayMode),
                                width = animatedSideBarWidth,
                                displayMode = displayMode,
                                position = gesturePosition,
                                animationController = animationController,
                                content = sideBarContent
                            )
                        }
                    }
                } else {
                    // Box stacks later children on top, so the order is content, then mask, then
                    // sidebar.
                    Box(modifier = Modifier.fillMaxSize()) {
                        content()
                    }

                    // Skipping the mask at zero alpha means no full-size layer with a click
                    // modifier stays over the content once the fade has ended.
                    if (maskAlpha > 0f) {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(Color.Black.copy(alpha = maskAlpha))
                                .then(gestureHandler.createMaskClickModifier())
                        )
                    }

                    // AbsoluteAlignment ignores the layout direction, matching sidebarOnLeft,
                    // which is already physical.
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = if (sidebarOnLeft) AbsoluteAlignment.CenterLeft else AbsoluteAlignment.CenterRight
                    ) {
                        SideBarContent(
                            visible = state.showSideBar && DisplayModeCalculator.isVisible(displayMode),
                            width = animatedSideBarWidth,
                            displayMode = displayMode,
                            position = gesturePosition,
                            animationController = animationController,
                            content = sideBarContent
                        )
                    }
                }
            }

            if (showControlButton) {
                // True only partway through a width animation: with a target of 280.dp and an
                // animated value of 140.dp it is true, at 0.dp or during a drag it is false.
                val isAnimating = animatedSideBarWidth != sideBarWidth &&
                        animatedSideBarWidth != 0.dp &&
                        !state.isDragging

                // Remembered on the state so the button gets the same lambda instance across
                // recompositions.
                val onToggleClick: () -> Unit = remember(state) {
                    { state.toggleSideBar() }
                }

                // Drawn after the Crossfade in the same Box, so the button stays above both the
                // embed and the overlay layouts.
                ControlButtonContent(
                    sidebarOnLeft = sidebarOnLeft,
                    buttonStyle = controlButton,
                    showSideBar = state.showSideBar,
                    isAnimating = isAnimating,
                    onClick = onToggleClick
                )
            }
        }
    }
}

/**
 * In embed mode the sidebar appears or disappears at once, only when width is positive and visible
 * is true, and any motion comes from the animated width. In other modes AnimatedVisibility slides
 * it in and out using animations chosen for the gesture side.
 */
@Composable
private fun SideBarContent(
    visible: Boolean,
    width: Dp,
    displayMode: DisplayMode,
    position: SideBarPosition,
    animationController: AnimationController,
    content: @Composable () -> Unit
) {
    if (DisplayModeCalculator.isEmbedMode(displayMode)) {
        if (width > 0.dp && visible) {
            Box(
                modifier = Modifier
                    .width(width)
                    .fillMaxHeight()
            ) {
                content()
            }
        }
    } else {
        AnimatedVisibility(
            visible = visible,
            enter = animationController.animateSideBarSlide(position),
            exit = animationController.animateSideBarSlideOut(position)
        ) {
            Box(
                modifier = Modifier
                    .width(width)
                    .fillMaxHeight()
            ) {
                content()
            }
        }
    }
}

/**
 * The touch area is the wider of the stroke and touchSlop, with the line centered in it; for
 * example, a 1.dp stroke with an 8.dp slop gives an 8.dp zone. The drag modifier comes after the
 * padding, so the top and bottom margins do not respond to drags.
 */
@Composable
private fun DividerContent(
    divider: DividerStyle,
    gestureHandler: GestureHandler
) {
    val hotZoneWidth = maxOf(divider.strokeWidth, divider.touchSlop)

    Box(
        modifier = Modifier
            .width(hotZoneWidth)
            .fillMaxHeight()
            .padding(
                top = divider.startMargin,
                bottom = divider.endMargin
            )
            .then(gestureHandler.createDragModifier()),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .width(divider.strokeWidth)
                .fillMaxHeight()
                .background(divider.color)
        )
    }
}

/**
 * 安全的图标渲染器
 */
@Composable
private fun SafeIconRenderer(
    iconResource: IconResource,
    contentDescription: String,
    modifier: Modifier = Modifier
) {
    // Default and Vector icons are tinted black, while a Custom painter is drawn with its own
    // colors.
    when (iconResource) {
        is IconResource.Default -> {
            Image(
                painter = rememberVectorPainter(image = DefaultIcons.menu),
                contentDescription = contentDescription,
                modifier = modifier,
                colorFilter = ColorFilter.tint(Color.Black)
            )
        }

        is IconResource.Vector -> {
            Image(
                painter = rememberVectorPainter(image = iconResource.vector),
                contentDescription = contentDescription,
                modifier = modifier,
                colorFilter = ColorFilter.tint(Color.Black)
            )
        }

        is IconResource.Custom -> {
            // Remembered per call site; once an error is found, the default menu icon is drawn
            // instead of the custom painter.
            var hasError by remember { mutableStateOf(false) }

            if (!hasError) {
                LaunchedEffect(iconResource.painter) {
                    try {
                        // Reading intrinsicSize is the check: any exception it throws sets
                        // hasError, and the fallback image at the end of this branch is drawn.
                        iconResource.painter.intrinsicSize
                    } catch (e: Exception) {
                        hasError = true
                    }
                }

                if (!hasError) {
                    Image(
                        painter = iconResource.painter,
                        contentDescription = contentDescription,
                        modifier = modifier
                    )
                }
            }

            if (hasError) {
                Image(
                    painter = rememberVectorPainter(image = DefaultIcons.menu),
                    contentDescription = contentDescription,
                    modifier = modifier,
                    colorFilter = ColorFilter.tint(Color.Black)
                )
            }
        }
    }
}

/**
 * 控制按钮组合函数
 */
@Composable
private fun ControlButtonContent(
    sidebarOnLeft: Boolean,
    buttonStyle: ButtonStyle,
    showSideBar: Boolean,
    isAnimating: Boolean,
    onClick: () -> Unit
) {
    // 确定按钮对齐方式
    val alignment = if (sidebarOnLeft) {
        // Physical corners, so the button sits on the same side as the sidebar whatever the layout
        // direction.
        AbsoluteAlignment.TopLeft
    } else {
        AbsoluteAlignment.TopRight
    }

    // 计算最终偏移量
    val finalOffsetX = if (sidebarOnLeft) {
        // The sign flips on the right so a positive left value always moves the button inward from
        // its edge; for example, left = 16.dp on the right side gives x = -16.dp.
        buttonStyle.left
    } else {
        -buttonStyle.left
    }

    // fillMaxSize followed by wrapContentSize pins the button-sized content to the chosen corner
    // of the whole container before the offset is applied.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .wrapContentSize(align = alignment)
            // Physical, like the alignment, so a right-to-left layout does not mirror it again.
            .absoluteOffset(
                x = finalOffsetX,
                y = buttonStyle.top
            )
    ) {
        // 点击区域
        Spacer(
            modifier = Modifier
                .size(width = buttonStyle.width, height = buttonStyle.height)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick
                )
        )

        // 图标内容
        Box(
            modifier = Modifier.size(width = buttonStyle.width, height = buttonStyle.height),
            contentAlignment = Alignment.Center
        ) {
            // An animation takes priority over shown and hidden. Each icon falls back on its own
            // to ButtonIcons.default() when no icons object is set.
            val currentIcon = if (isAnimating) {
                buttonStyle.icons?.switching ?: ButtonIcons.default().switching
            } else if (showSideBar) {
                buttonStyle.icons?.shown ?: ButtonIcons.default().shown
            } else {
                buttonStyle.icons?.hidden ?: ButtonIcons.default().hidden
            }

            SafeIconRenderer(
                iconResource = currentIcon,
                contentDescription = when {
                    // The description follows the same priority as the icon choice, so screen
                    // readers hear the state that is drawn.
                    isAnimating -> "Sidebar transitioning"
                    showSideBar -> "Hide sidebar"
                    else -> "Show sidebar"
                },
                modifier = Modifier.size(
                    width = buttonStyle.width * 0.8f,
                    height = buttonStyle.height * 0.8f
                )
            )
        }
    }
}
