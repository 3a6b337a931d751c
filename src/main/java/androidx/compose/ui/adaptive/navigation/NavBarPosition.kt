package androidx.compose.ui.adaptive.navigation

import androidx.compose.runtime.Immutable

/**
 * Position of the navigation bar in split mode.
 *
 * Uses logical direction (Start/End) instead of absolute (Left/Right).
 */
@Immutable
public enum class NavBarPosition {
    /** Navigation bar at the start edge. */
    Start,
    /** Navigation bar at the end edge. */
    End,
}
