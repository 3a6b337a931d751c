/*
 * Turns loosely typed span, offset and order arguments into grid values, skips a column whose span
 * is zero at the current breakpoint, and wraps the content in a Box that carries grid parent data.
 * Stretch alignment makes the column fill the row's height.
 */
package androidx.compose.ui.adaptive.grid

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class GridRowScopeImpl(
    val defaultVerticalAlign: GridVerticalAlign,
    val currentBreakpoint: GridBreakpoint
) : GridRowScope {
    @Composable
    override fun GridCol(
        modifier: Modifier,
        span: Any,
        offset: Any,
        verticalAlign: GridVerticalAlign?,
        alignSelf: GridVerticalAlign?,
        order: Any,
        content: @Composable BoxScope.() -> Unit
    ) {
        // An Int goes through GridSpan.fromInt, and any type other than Int or GridSpan falls back
        // to a default GridSpan().
        val resolvedSpan = when (span) {
            is Int -> GridSpan.fromInt(span)
            is GridSpan -> span
            else -> GridSpan()
        }
        // A span of zero at the current breakpoint means no Box is emitted, so the column is
        // absent from the layout.
        if (resolvedSpan.valueFor(currentBreakpoint) == 0) return

        val resolvedOffset = when (offset) {
            is Int -> GridOffset.fromInt(offset)
            is GridOffset -> offset
            else -> GridOffset()
        }
        val resolvedOrder = when (order) {
            is Int -> GridOrder.fromInt(order)
            is GridOrder -> order
            else -> GridOrder()
        }
        // alignSelf beats verticalAlign, which beats the row default. For example, alignSelf null
        // with verticalAlign Stretch gives Stretch.
        val resolvedVAlign = alignSelf ?: verticalAlign ?: defaultVerticalAlign

        Box(
            modifier = modifier
                .gridParentData(resolvedSpan, resolvedOffset, resolvedVAlign, resolvedOrder)
                .then(
                    if (resolvedVAlign == GridVerticalAlign.Stretch) Modifier.fillMaxHeight()
                    else Modifier
                )
        ) {
            if (resolvedVAlign == GridVerticalAlign.Stretch) {
                // Fill the row height so content can stretch to match sibling columns.
                Box(modifier = Modifier.fillMaxSize()) { content() }
            } else {
                content()
            }
        }
    }
}
