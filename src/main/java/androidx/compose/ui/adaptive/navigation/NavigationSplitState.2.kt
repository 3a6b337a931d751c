package androidx.compose.ui.adaptive.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Creates and remembers a [NavigationSplitState].
 *
 * @param initialNavBarWidth The initial width of the navigation bar.
 * @param initialIsNavBarVisible Whether the navigation bar is visible initially.
 * @param initialMode The initial display mode.
 */
@Composable
public fun rememberNavigationSplitState(
    initialNavBarWidth: Dp = 240.dp,
    initialIsNavBarVisible: Boolean = false,
    initialMode: NavigationSplitMode = NavigationSplitMode.Auto,
): NavigationSplitState {
    // The initial arguments are read only when nothing is restored. Later changes to them are
    // ignored, and a restored state keeps its saved width, visibility and mode.
    return rememberSaveable(saver = NavigationSplitState.Saver) {
        // The saver rebuilds this object after recreation, so its fields must round-trip through
        // NavigationSplitState.Saver.
        NavigationSplitState(
            initialNavBarWidth = initialNavBarWidth,
            initialIsNavBarVisible = initialIsNavBarVisible,
            initialMode = initialMode,
        )
    }
}
