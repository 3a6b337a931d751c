/*
 * Renders one cell of a bottom tab bar. It picks selected or unselected colours for icon and
 * label, adds a focus callback and a tab-role click handler, then places icon and label in a Row
 * or a Column. The cell composable computes the tint, the label colour and the extra padding once,
 * then passes them into the two private slot composables. The slot composables also read the same
 * style object. A spacer separates icon and label only when the style supplies an icon composable
 * or a painter.
 */
package androidx.compose.ui.adaptive.tabs.bar

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/**
 * Internal layout of one bottom bar cell. The tap target is the cell's full bounds, not just
 * icon + label, and `clickable` is used without an indication.
 *
 * **Layout is decided per-cell** based on the cell's own maximum width, measured via
 * [BoxWithConstraints], so AUTO's threshold applies to the cell rather than to the whole bar.
 */
@Composable
internal fun BottomTabBarCell(
    style: BottomTabBarStyle,
    selected: Boolean,
    vertical: Boolean,
    onClick: () -> Unit,
    onFocus: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    val labelStyle = style.labelStyle
    val labelColor = if (selected) labelStyle.selectedColor else labelStyle.unselectedColor
    val iconTint =
        if (selected) {
            style.iconStyle.selectedColor
        } else {
            style.iconStyle.unselectedColor
        }
    // Symmetric-extensible bonus padding.
    val symPadX = if (style.symmetricExtensible && selected && !vertical) {
        TabBarDefaults.SymmetricExtensibleExtraPadding
    } else {
        0.dp
    }
    // The caller's modifier comes first in the chain. The cell then stretches across the bar's
    // cross axis: full width when vertical, full height otherwise.
    val base = if (vertical) {
        modifier.fillMaxWidth()
    } else {
        modifier.fillMaxHeight()
    }
    // Keyed on onFocus, so the same lambda is reused across recompositions until the caller passes
    // a new callback. It reports only gaining focus; losing focus is ignored.
    val onFocusChanged = remember(onFocus) {
        { state: FocusState ->
            if (state.isFocused) onFocus()
        }
    }
    val focusAwareModifier = base.onFocusChanged(onFocusChanged)
    // Remembered per cell so the clickable keeps one interaction source across recompositions.
    val interactionSource = remember { MutableInteractionSource() }

    // Both paddings come after clickable, so the padded area still receives taps. Both paddings
    // also shrink the constraints seen inside, so maxWidth below is measured without them.
    BoxWithConstraints(
        modifier = focusAwareModifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
                role = Role.Tab,
            )
            .padding(style.padding)
            .padding(horizontal = symPadX),
    ) {
        // AUTO picks HORIZONTAL only when this cell's own max width exceeds the threshold.
        val effectiveLayout = when (style.layoutMode) {
            LayoutMode.HORIZONTAL -> LayoutMode.HORIZONTAL
            LayoutMode.VERTICAL -> LayoutMode.VERTICAL
            // Because padding is already subtracted, a selected symmetric-extensible cell has less
            // width than its neighbours. Near the threshold, that cell can switch to VERTICAL
            // while the other cells stay HORIZONTAL. A width exactly equal to the threshold gives
            // VERTICAL.
            LayoutMode.AUTO -> if (maxWidth > BottomTabBarAutoLayoutThreshold.dp) {
                LayoutMode.HORIZONTAL
            } else {
                LayoutMode.VERTICAL
            }
        }
        // Matches the axis the cell itself fills, so the centred arrangement below has the full
        // cell length to centre within.
        val containerSize = if (vertical) {
            Modifier.fillMaxWidth()
        } else {
            Modifier.fillMaxHeight()
        }
        when (effectiveLayout) {
            LayoutMode.HORIZONTAL ->
                Row(
                    modifier = containerSize,
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = style.verticalAlign,
                ) {
                    iconSlot(style, iconTint)
                    // With neither an icon nor a painter, iconSlot emits nothing and no spacer is
                    // added, so the label is centred alone.
                    if (style.icon != null || style.iconPainter != null) {
                        Spacer(Modifier.width(TabBarDefaults.BottomIconTextSpacingHorizontal))
                    }
                    labelSlot(style, labelColor, labelStyle, selected)
                }

            // effectiveLayout is never AUTO after the mapping above; AUTO is listed here only to
            // make the when exhaustive.
            LayoutMode.VERTICAL,
            LayoutMode.AUTO,
            ->
                Column(
                    modifier = containerSize,
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    iconSlot(style, iconTint)
                    if (style.icon != null || style.iconPainter != null) {
                        Spacer(Modifier.height(TabBarDefaults.BottomIconTextSpacingVertical))
                    }
                    labelSlot(style, labelColor, labelStyle, selected)
                }
        }
    }
}

@Composable
private fun iconSlot(
    style: BottomTabBarStyle,
    iconTint: Color,
) {
    val icon = style.icon
    val painter = style.iconPainter
    when {
        // A composable icon wins when both an icon and a painter are set.
        icon != null -> icon()
        // The painter is fitted to the configured size and tinted with the selected or unselected
        // colour. Its content description repeats the label text.
        painter != null ->
            Image(
                painter = painter,
                contentDescription = style.text,
                modifier = Modifier.size(style.iconStyle.size),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(iconTint),
            )
    }
}

@Composable
private fun labelSlot(
    style: BottomTabBarStyle,
    labelColor: Color,
    labelStyle: LabelStyle,
    selected: Boolean,
) {
    // The colour is chosen by the caller. Only the font weight switches on selected here, while
    // size, overflow and line limit stay the same for both states.
    BasicText(
        text = style.text,
        style = TextStyle(
            color = labelColor,
            fontSize = labelStyle.fontSize,
            fontWeight = if (selected) {
                labelStyle.selectedFontWeight
            } else {
                labelStyle.fontWeight
            },
        ),
        overflow = labelStyle.overflow,
        maxLines = labelStyle.maxLines,
    )
}
