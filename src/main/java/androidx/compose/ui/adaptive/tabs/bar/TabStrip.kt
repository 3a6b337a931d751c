package androidx.compose.ui.adaptive.tabs.bar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.adaptive.tabs.TabItem

/**
 * Scrollable tab strip.
 *
 * Lays the strip out in a [Row] when [vertical] is true, or in a [Column] otherwise, and
 * follows it with the divider from [ResolvedTabBarParams.divider] when one is set.
 */
@Composable
internal fun TabStrip(
    tabs: List<TabItem>,
    selectedIndex: Int,
    vertical: Boolean,
    resolved: ResolvedTabBarParams,
    fadingEdge: Boolean,
    modifier: Modifier = Modifier,
    onTabBarClick: ((Int) -> Unit)? = null,
    onTabSelected: (Int) -> Unit,
) {
    // Both scroll states are remembered before the branch, in a fixed order, so each keeps its
    // position across recompositions and when the orientation flips.
    val scrollH      = rememberScrollState()
    val scrollV      = rememberScrollState()
    // Vertical bars take the resolved bar width and the full height; horizontal bars the full width.
    val stripConstraintsModifier = if (vertical) {
        Modifier.width(resolved.effectiveBarWidth).fillMaxHeight()
    } else {
        Modifier.fillMaxWidth()
    }
    if (vertical) {
        // The row fills the height so that the strip's own fillMaxHeight has the full height to
        // take up.
        Row(
            modifier = modifier.fillMaxHeight(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Both branches pass the same arguments; keep the two calls in step when adding a
            // parameter.
            TabStripConstraintsBox(
                resolved = resolved,
                vertical                = vertical,
                fadingEdge              = fadingEdge,
                tabs                    = tabs,
                selectedIndex           = selectedIndex,
                scrollV                 = scrollV,
                scrollH                 = scrollH,
                onTabBarClick           = onTabBarClick,
                onTabSelected           = onTabSelected,
                stripConstraintsModifier = stripConstraintsModifier,
            )
            // Inside the row the divider sits after the strip along the horizontal axis, and is
            // skipped when no divider is set.
            resolved.divider?.let { style ->
                TabsBarDivider(style, true)
            }
        }
    } else {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            TabStripConstraintsBox(
                resolved = resolved,
                vertical                = vertical,
                fadingEdge              = fadingEdge,
                tabs                    = tabs,
                selectedIndex           = selectedIndex,
                scrollV                 = scrollV,
                scrollH                 = scrollH,
                onTabBarClick           = onTabBarClick,
                onTabSelected           = onTabSelected,
                stripConstraintsModifier = stripConstraintsModifier,
            )
            // Inside the column the divider sits below the strip.
            resolved.divider?.let { style ->
                TabsBarDivider(style, false)
            }
        }
    }
}
