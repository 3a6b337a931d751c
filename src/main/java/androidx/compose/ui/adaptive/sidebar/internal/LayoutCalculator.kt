/*
 * Works out how a sidebar and its content share a container's width. The display mode is delegated
 * to DisplayModeCalculator, and both width methods take that mode as input. So the mode is
 * computed first and then passed to calculateSideBarWidth and calculateContentWidth.
 */
package androidx.compose.ui.adaptive.sidebar.internal

import androidx.compose.ui.adaptive.sidebar.DisplayMode
import androidx.compose.ui.adaptive.sidebar.SideBarContainerType
import androidx.compose.ui.adaptive.sidebar.internal.utils.DisplayModeCalculator
import androidx.compose.ui.adaptive.sidebar.internal.utils.WidthConstraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal class LayoutCalculator {

    fun calculateDisplayMode(
        containerWidth: Dp,
        type: SideBarContainerType,
        minSideBarWidth: Dp,
        minContentWidth: Dp,
        showSideBar: Boolean
    ): DisplayMode {
        return DisplayModeCalculator.calculate(containerWidth, type, minSideBarWidth, minContentWidth, showSideBar)
    }

    fun calculateSideBarWidth(
        currentWidth: Dp,
        minWidth: Dp,
        maxWidth: Dp,
        containerWidth: Dp,
        contentMinWidth: Dp,
        mode: DisplayMode,
        isDragging: Boolean = false
    ): Dp {
        // While dragging, the width is returned as is, with no min/max or container limits
        // applied.
        if (isDragging) {
            return currentWidth
        }
        
        val constrained = WidthConstraints.constrain(currentWidth, minWidth, maxWidth)
        
        return if (DisplayModeCalculator.isOverlayMode(mode)) {
            minOf(constrained, containerWidth)
        } else {
            // An embedded sidebar leaves at least contentMinWidth for content. With an 800dp
            // container, a 500dp content minimum and a 360dp constrained width, the result is
            // 300dp; a 400dp container gives 0dp.
            val maxAvailable = containerWidth - contentMinWidth
            if (maxAvailable > 0.dp) minOf(constrained, maxAvailable) else 0.dp
        }
    }

    fun calculateContentWidth(
        containerWidth: Dp,
        sideBarWidth: Dp,
        showSideBar: Boolean,
        mode: DisplayMode
    ): Dp {
        return when (mode) {
            // A sidebar wider than the container leaves the content 0dp, never a negative width.
            DisplayMode.EmbedVisible -> (containerWidth - sideBarWidth).coerceAtLeast(0.dp)
            DisplayMode.EmbedHidden -> containerWidth
            DisplayMode.OverlayVisible, DisplayMode.OverlayHidden -> containerWidth
        }
    }
}
