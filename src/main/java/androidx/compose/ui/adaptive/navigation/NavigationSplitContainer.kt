/*
 * Lays out a navigation pane and main content either side by side or stacked, with a fade between
 * the two. The requested mode, the measured maximum width and a sanitized threshold go to
 * ModeCalculator.calculateActualMode, and its result drives an AnimatedContent that renders
 * SplitLayout or StackLayout. NavigationSplitState is the shared state: the width effect and the
 * split layout's resize callback both write its nav bar width, and the stacked layout reads its
 * visibility flag. Two long-lived effects hand that state and the callbacks to syncCurrentMode and
 * syncNavBarVisibility. Content is wrapped so any nested container sees LocalNestedSplitPolicy as
 * ForceSinglePane.
 */
package androidx.compose.ui.adaptive.navigation

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 导航分栏容器
 *
 * 根据容器宽度和模式在分栏模式（[NavigationSplitMode.Split]）和堆叠模式
 * （[NavigationSplitMode.Stack]）之间切换。分栏模式下并排显示导航栏与内容，
 * 堆叠模式下按导航栏可见状态叠加显示导航栏。
 *
 * 可嵌套使用：内部容器的实际模式基于自身宽度计算（而非继承外层），
 * 外层容器会为内容提供 [LocalNestedSplitPolicy] = [NestedSplitPolicy.ForceSinglePane]。
 *
 * @param modifier 修饰符，影响容器整体布局
 * @param state [NavigationSplitState]，保存导航栏宽度与可见状态
 * @param mode [NavigationSplitMode]，可选。控制分栏/堆叠模式，默认跟随宽度阈值自动选择
 * @param navBarWidth [Dp]，可选。导航栏宽度，会被限制在 [navBarWidthRange] 内，默认 240.dp
 * @param navBarWidthRange [DpRange]，导航栏宽度范围，默认 [DpRange.default]；
 *   负的最小值按 0 处理，最大值不小于最小值
 * @param minContentWidth [Dp]，可选。内容区最小宽度，负值按 0 处理，默认 360.dp
 * @param navBarPosition [NavBarPosition]，可选。决定导航栏位于内容的左侧还是右侧，默认 [NavBarPosition.Start]
 * @param threshold [Dp]，自动模式下分栏与堆叠切换的宽度阈值，负值按 0 处理，默认 600.dp
 * @param onModeChange `(NavigationSplitMode) -> Unit`，可选。实际模式变化时回调
 * @param onNavBarStateChange `(Boolean) -> Unit`，可选。导航栏应切换显示时回调（包括开启和关闭）
 * @param navigationPane 导航栏内容
 * @param content 主内容区域
 */
@Composable
fun NavigationSplitContainer(
    modifier: Modifier = Modifier,
    state: NavigationSplitState = rememberNavigationSplitState(240.dp, false, NavigationSplitMode.Auto),
    mode: NavigationSplitMode? = NavigationSplitMode.Auto,
    navBarWidth: Dp = 240.dp,
    navBarWidthRange: DpRange = DpRange.Default,
    minContentWidth: Dp = 360.dp,
    navBarPosition: NavBarPosition? = NavBarPosition.Start,
    threshold: Dp = 600.dp,
    onModeChange: ((NavigationSplitMode) -> Unit)? = null,
    onNavBarStateChange: ((isShow: Boolean) -> Unit)? = null,
    navigationPane: @Composable () -> Unit,
    content: @Composable () -> Unit
) {
    // Rebuilt only when the caller passes a different range. A range of -10.dp..100.dp becomes
    // 0.dp..100.dp, and 200.dp..150.dp becomes 200.dp..200.dp, so later clamping never sees an
    // inverted range.
    val navigationBarWidthRange = remember(navBarWidthRange) {
        val newMin = if (navBarWidthRange.min < 0.dp) 0.dp else navBarWidthRange.min
        // 最大值至少是最小值，防止最大值小于最小值
        val newMax = if (navBarWidthRange.max < newMin) newMin else navBarWidthRange.max
        DpRange(newMin, newMax)
    }

    // Recomputed on every composition, with a negative value treated as 0.dp, and passed to
    // SplitLayout as its content floor.
    val adjustedMinContentWidth = if (minContentWidth < 0.dp) 0.dp else minContentWidth

    // Any negative value becomes 0.dp before it reaches the mode calculation.
    val adjustedThreshold = if (threshold < 0.dp) 0.dp else threshold

    // Keyed only on navBarWidth, so the sanitized range's coerceIn result is written into state
    // when the requested width changes; a change to the range alone does not rerun this write.
    LaunchedEffect(navBarWidth) {
        state.navBarWidth = navigationBarWidthRange.coerceIn(navBarWidth)
    }

    // maxWidth from these constraints is the width the mode is derived from, so a nested container
    // measures its own box rather than inheriting the outer mode.
    BoxWithConstraints(modifier = modifier.fillMaxSize()) {
        // 当前容器的实际最大宽度
        val containerWidth = maxWidth

        // 给内容包裹 CompositionLocal，令嵌套的分栏强制单栏显示
        val nestedContent: @Composable () -> Unit = {
            CompositionLocalProvider(
                LocalNestedSplitPolicy provides NestedSplitPolicy.ForceSinglePane
            ) {
                // Only the content slot gets the ForceSinglePane policy; navigationPane is passed
                // through unwrapped.
                content()
            }
        }

        // The actual mode is recomputed from the current width, mode and threshold on every
        // composition, and rememberUpdatedState keeps one State object holding the latest value.
        val actualModeState = rememberUpdatedState(
            ModeCalculator.calculateActualMode(mode ?: NavigationSplitMode.Auto, containerWidth, adjustedThreshold)
        )
        // Reading through the delegate makes this composition observe the mode that
        // AnimatedContent targets.
        val actualMode by actualModeState
        // The State object is passed instead of its value, so this coroutine can read later modes
        // without restarting. It restarts only when state or the onModeChange instance changes, so
        // a new lambda on each recomposition would restart it.
        LaunchedEffect(state, onModeChange) {
            syncCurrentMode(
                actualMode = actualModeState,
                state = state,
                onModeChange = onModeChange
            )
        }

        // Restarts only when state or the onNavBarStateChange instance changes.
        LaunchedEffect(state, onNavBarStateChange) {
            syncNavBarVisibility(state, onNavBarStateChange)
        }

        // During a fade both the old and new layouts are composed, each built for its own
        // targetMode.
        AnimatedContent(
            targetState = actualMode,
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            label = "NavigationSplitContainer-mode",
        ) { targetMode ->
            when (targetMode) {
                // The resize callback is remembered per state object, so drags write straight back
                // into state.navBarWidth and the next composition reads that width.
                NavigationSplitMode.Split -> SplitLayout(
                    navBarPosition = navBarPosition ?: NavBarPosition.Start,
                    navBarWidth = state.navBarWidth,
                    navBarWidthRange = navigationBarWidthRange,
                    minContentWidth = adjustedMinContentWidth,
                    onNavBarWidthChange = remember(state) { { newWidthDp -> state.navBarWidth = newWidthDp } },
                    navigationPane = navigationPane,
                    content = nestedContent,
                )

                // Visibility and width both come from state, so toggling isNavBarVisible elsewhere
                // shows or hides the pane here.
                NavigationSplitMode.Stack -> StackLayout(
                    isNavBarVisible = state.isNavBarVisible,
                    navBarPosition = navBarPosition ?: NavBarPosition.Start,
                    navBarWidth = state.navBarWidth,
                    navigationPane = navigationPane,
                    content = nestedContent,
                )

                NavigationSplitMode.Auto -> {
                    // no-op
                }
            }
        }
    }
}
