/*
 * Places a navigation pane beside the main content with a draggable divider by adapting a
 * caller-owned width to a SideBarContainer. A SideBarContainerState keeps its own copy of the
 * width. Two effects keep it in step: one pushes new caller values in, and the other reports
 * drag-driven values back through onNavBarWidthChange.
 */
package androidx.compose.ui.adaptive.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.adaptive.sidebar.DividerStyle
import androidx.compose.ui.adaptive.sidebar.SideBarContainer
import androidx.compose.ui.adaptive.sidebar.SideBarContainerState
import androidx.compose.ui.adaptive.sidebar.SideBarContainerType
import androidx.compose.ui.adaptive.sidebar.SideBarPosition
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.distinctUntilChanged

private val DividerTouchSlop = 21.dp

@Composable
fun SplitLayout(
    navBarPosition: NavBarPosition,
    navBarWidth: Dp,
    navBarWidthRange: DpRange,
    minContentWidth: Dp,
    onNavBarWidthChange: (Dp) -> Unit,
    modifier: Modifier = Modifier,
    navigationPane: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    // Bridge nav bar width into the sidebar container APIs
    val sideBarState =
        remember(navBarWidthRange.min, navBarWidthRange.max, minContentWidth) {
            // Only the range and the minimum content width are keys, so navBarWidth seeds a new
            // state only when one of those changes. Later width changes arrive through the effect
            // below.
            SideBarContainerState(
                initialShowSideBar = true,
                sideBarWidth = navBarWidth,
                minSideBarWidth = navBarWidthRange.min,
                maxSideBarWidth = navBarWidthRange.max,
                minContentWidth = minContentWidth,
                autoHide = false,
            )
        }

    // Keep the sidebar width and the external nav bar width in sync in both directions
    LaunchedEffect(sideBarState, navBarWidth) {
        // The inequality check skips a redundant update when the state already holds the caller's
        // width, for example just after a drag was reported back through the callback.
        if (sideBarState.currentSideBarWidth != navBarWidth) {
            sideBarState.updateSideBarWidth(navBarWidth)
        }
    }
    LaunchedEffect(sideBarState, onNavBarWidthChange) {
        // snapshotFlow emits the current width when collection starts, so each restart of this
        // effect reports the width once. A restart happens when a new callback lambda is passed,
        // and distinctUntilChanged drops repeated values.
        snapshotFlow { sideBarState.currentSideBarWidth }
            .distinctUntilChanged()
            .collect { onNavBarWidthChange(it) }
    }

    // Divider style with the touch slop applied
    val dragHandleStyle = remember {
        DividerStyle(touchSlop = DividerTouchSlop)
    }

    Box(modifier = modifier.fillMaxSize()) {
        SideBarContainer(
            modifier = Modifier.fillMaxSize(),
            type = SideBarContainerType.Embed,
            state = sideBarState,
            showControlButton = false,
            sideBarPosition = navBarPosition.toSideBarPosition(),
            divider = dragHandleStyle,
            sideBarContent = navigationPane,
            content = content,
        )
    }
}

/**
 * Maps each navigation bar position to the sidebar position of the same name.
 */
private fun NavBarPosition.toSideBarPosition(): SideBarPosition =
    when (this) {
        NavBarPosition.Start -> SideBarPosition.Start
        NavBarPosition.End -> SideBarPosition.End
    }
