/*
 * Turns the window insets chosen by an avoid-area type into four edge rectangles in window pixels.
 * The composable reads density and window size from composition locals and takes each side's
 * inset. It builds a rect only for sides whose inset is positive and marks the area visible when
 * any side is.
 */
package androidx.compose.ui.adaptive.window

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.systemGestures
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.LayoutDirection

/**
 * Each edge's rect is that edge's band of the window insets for [type], in pixels; the area is
 * read again whenever the insets or the window size change.
 */
@Composable
actual fun rememberWindowAvoidArea(type: AvoidAreaType): AvoidArea {
    val insets = when (type) {
        AvoidAreaType.TYPE_SYSTEM -> WindowInsets.systemBars
        AvoidAreaType.TYPE_CUTOUT -> WindowInsets.displayCutout
        AvoidAreaType.TYPE_SYSTEM_GESTURE -> WindowInsets.systemGestures
        AvoidAreaType.TYPE_KEYBOARD -> WindowInsets.ime
        AvoidAreaType.TYPE_NAVIGATION_INDICATOR -> WindowInsets.navigationBars
    }
    val density = LocalDensity.current
    // containerSize is in pixels, which matches the pixel values the density-based inset getters
    // return.
    val size = LocalWindowInfo.current.containerSize
    // Left and right are read with Ltr so that the rects name physical sides even under a
    // right-to-left layout.
    val left = insets.getLeft(density, LayoutDirection.Ltr)
    val top = insets.getTop(density)
    val right = insets.getRight(density, LayoutDirection.Ltr)
    val bottom = insets.getBottom(density)
    // For example, a 1080x2400 window with a bottom inset of 126 gives bottomRect (0, 2274, 1080,
    // 126), while sides with a zero inset keep an all-zero rect.
    return AvoidArea(
        visible = left > 0 || top > 0 || right > 0 || bottom > 0,
        topRect = if (top > 0) AvoidRect(0, 0, size.width, top) else AvoidRect(),
        leftRect = if (left > 0) AvoidRect(0, 0, left, size.height) else AvoidRect(),
        rightRect = if (right > 0) AvoidRect(size.width - right, 0, right, size.height) else AvoidRect(),
        bottomRect = if (bottom > 0) AvoidRect(0, size.height - bottom, size.width, bottom) else AvoidRect(),
    )
}
