/*
 * Draws a tab bar divider as a thin colored Box that spans the available height when vertical or
 * the available width otherwise, with the style's margins trimmed from its two ends.
 */
package androidx.compose.ui.adaptive.tabs.bar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.adaptive.tabs.model.DividerStyle

@OptIn(ExperimentalTabsApi::class)
@Composable
public fun TabsBarDivider(
    style: DividerStyle,
    vertical: Boolean,
    modifier: Modifier = Modifier
) {
    if (vertical) {
        // Padding comes before background, so startMargin and endMargin stay uncolored gaps at the
        // top and bottom of the stroke.
        Box(
            modifier
                .fillMaxHeight()
                .padding(top = style.startMargin, bottom = style.endMargin)
                .width(style.strokeWidth)
                .background(style.color)
        )
    } else {
        // Here the margins become start and end padding, which Compose mirrors in right-to-left
        // layouts.
        Box(
            modifier
                .fillMaxWidth()
                .padding(start = style.startMargin, end = style.endMargin)
                .height(style.strokeWidth)
                .background(style.color)
        )
    }
}
