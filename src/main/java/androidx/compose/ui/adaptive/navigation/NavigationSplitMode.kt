package androidx.compose.ui.adaptive.navigation

import androidx.compose.runtime.Immutable

/**
 * Navigation Split display modes.
 *
 * Determines whether the panes are shown together (split)
 * or as alternating panes (stack).
 */
@Immutable
public enum class NavigationSplitMode {
    /**
     * Single-pane mode: one pane is visible at a time.
     */
    Stack,

    /**
     * Two-pane mode: panes are displayed side by side.
     */
    Split,

    /**
     * Automatically switches between [Stack] and [Split] based on container width.
     *
     * - Width >= threshold: [Split] mode
     * - Width < threshold: [Stack] mode
     */
    Auto,
}
