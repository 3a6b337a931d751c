package androidx.compose.ui.adaptive.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * State for the Navigation Split layout.
 *
 * Manages the saved width and visibility of the Navigation Bar and the current mode.
 *
 * @param initialNavBarWidth Initial saved width of the navigation bar.
 * @param initialIsNavBarVisible Initial visibility of the navigation bar.
 * @param initialMode Initial mode of the navigation split.
 */
@Stable
public class NavigationSplitState internal constructor(
    initialNavBarWidth: Dp,
    initialIsNavBarVisible: Boolean,
    initialMode: NavigationSplitMode,
) {
    /**
     * Saved width of the navigation bar.
     */
    public var navBarWidth: Dp by mutableStateOf(initialNavBarWidth)
        /**
         * Only this module can change the width, so callers read a value the layout keeps in
         * range.
         */
        internal set

    /**
     * Visibility of the navigation bar in Split mode.
     */
    public var isNavBarVisible: Boolean by mutableStateOf(initialIsNavBarVisible)

    /**
     * Current mode of the navigation split.
     *
     * Updated internally by [NavigationSplitContainer] when the actual mode changes.
     * External code should only read this value, not write to it.
     */
    public var currentMode: NavigationSplitMode by mutableStateOf(initialMode)
        /**
         * Only the internal sync writes this; an outside write would be overwritten the next time
         * the actual mode changes.
         */
        internal set

    /**
     * Show the navigation bar.
     * Equivalent to `isNavBarVisible = true`.
     */
    public fun showNavBar() {
        isNavBarVisible = true
    }

    /**
     * Hide the navigation bar.
     * Equivalent to `isNavBarVisible = false`.
     */
    public fun hideNavBar() {
        isNavBarVisible = false
    }

    /**
     * Toggle the navigation bar visibility.
     */
    public fun toggleNavBar() {
        // Reads and writes snapshot state; two toggles in quick succession restore the starting
        // value.
        isNavBarVisible = !isNavBarVisible
    }

    /**
     * Saved entries are read back by index, so save and restore must keep the same order: width at
     * 0, visibility at 1, mode name at 2. The width is stored as a raw Float in dp, so 240.dp
     * saves as 240f and restores as 240.dp. The mode is stored by enum name, so renaming an enum
     * constant makes valueOf throw when older saved state is restored.
     */
    public companion object {
        /**
         * A [Saver] implementation for [NavigationSplitState].
         *
         * Uses [listSaver] to persist [navBarWidth] (Float in dp), [isNavBarVisible] (Boolean),
         * and [currentMode] (String name of the enum).
         */
        internal val Saver: Saver<NavigationSplitState, Any> = listSaver(
            save = { state ->
                listOf(
                    state.navBarWidth.value,
                    state.isNavBarVisible,
                    state.currentMode.name,
                )
            },
            restore = { saved ->
                NavigationSplitState(
                    initialNavBarWidth = (saved[0] as Float).dp,
                    initialIsNavBarVisible = saved[1] as Boolean,
                    initialMode = NavigationSplitMode.valueOf(saved[2] as String),
                )
            },
        )
    }
}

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
