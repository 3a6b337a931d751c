/*
 * Chooses one of four display modes from the container type, the available width and whether the
 * sidebar should show. It also sorts modes into embed, overlay or visible.
 */
package androidx.compose.ui.adaptive.sidebar.internal.utils

import androidx.compose.ui.adaptive.sidebar.DisplayMode
import androidx.compose.ui.adaptive.sidebar.SideBarContainerType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object DisplayModeCalculator {
    
    fun calculate(
        containerWidth: Dp,
        type: SideBarContainerType,
        minSideBarWidth: Dp,
        minContentWidth: Dp,
        showSideBar: Boolean
    ): DisplayMode {
        return when (type) {
            SideBarContainerType.Embed -> {
                val breakpoint = minSideBarWidth + minContentWidth
                // When the container is too narrow to embed, a shown sidebar floats as
                // OverlayVisible, but a hidden one still reports EmbedHidden rather than
                // OverlayHidden.
                if (containerWidth < breakpoint) {
                    if (showSideBar) DisplayMode.OverlayVisible else DisplayMode.EmbedHidden
                } else {
                    if (showSideBar) DisplayMode.EmbedVisible else DisplayMode.EmbedHidden
                }
            }
            SideBarContainerType.Overlay -> {
                // The Overlay type ignores the width entirely.
                if (showSideBar) DisplayMode.OverlayVisible else DisplayMode.OverlayHidden
            }
            SideBarContainerType.Auto -> {
                // Auto embeds only from 600dp up. Minimums of 240dp and 320dp sum to 560dp, so a
                // 580dp container still gets an overlay mode.
                val breakpoint = calculateBreakpoint(minSideBarWidth, minContentWidth)
                if (containerWidth >= breakpoint) {
                    if (showSideBar) DisplayMode.EmbedVisible else DisplayMode.EmbedHidden
                } else {
                    if (showSideBar) DisplayMode.OverlayVisible else DisplayMode.OverlayHidden
                }
            }
        }
    }
    
    private fun calculateBreakpoint(minSideBarWidth: Dp, minContentWidth: Dp): Dp {
        val calculated = minSideBarWidth + minContentWidth
        return maxOf(calculated, 600.dp)
    }
    
    /**
     * These checks split the four modes two ways: Embed or Overlay by placement, and Visible by
     * whether the sidebar shows.
     */
    fun isEmbedMode(mode: DisplayMode): Boolean {
        return mode == DisplayMode.EmbedVisible || mode == DisplayMode.EmbedHidden
    }
    
    fun isOverlayMode(mode: DisplayMode): Boolean {
        return mode == DisplayMode.OverlayVisible || mode == DisplayMode.OverlayHidden
    }
    
    fun isVisible(mode: DisplayMode): Boolean {
        return mode == DisplayMode.EmbedVisible || mode == DisplayMode.OverlayVisible
    }
}
