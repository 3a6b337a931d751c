/*
 * Overlays a navigation pane on full-size content and slides it in or out horizontally from the
 * side chosen by navBarPosition. The content is drawn first, so the pane, aligned to one edge with
 * a fixed width, sits on top of it rather than pushing it aside.
 */
package androidx.compose.ui.adaptive.navigation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * A Stack NavBar Layout in the content.
 */
@Composable
public fun StackLayout(
    isNavBarVisible: Boolean,
    navBarPosition: NavBarPosition,
    navBarWidth: Dp,
    modifier: Modifier = Modifier,
    navigationPane: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    Box(modifier.fillMaxSize()) {
        Box(
            Modifier.fillMaxSize()
        ) {
            // Content is not inset by navBarWidth, so a visible pane covers that strip of it.
            content()
        }

        val alignment = when (navBarPosition) {
            NavBarPosition.Start -> Alignment.CenterStart
            NavBarPosition.End -> Alignment.CenterEnd
        }
        // Offset lambdas get the pane's full width; for Start, a 80-wide pane starts and ends at
        // -80, fully beyond the start edge, while End uses +80.
        val slideFromStart = navBarPosition == NavBarPosition.Start
        AnimatedVisibility(
            isNavBarVisible,
            modifier = Modifier
                .align(alignment)
                .fillMaxHeight()
                .width(navBarWidth),
            enter = slideInHorizontally(
                initialOffsetX = { if (slideFromStart) -it else it }
            ),
            exit = slideOutHorizontally(
                targetOffsetX = { if (slideFromStart) -it else it }
            ),
            content = {
                navigationPane()
            }
        )
    }
}
