/*
 * Draws one sub-tab cell as a clickable box whose look depends on selection, orientation and the
 * style's selected mode. SubTabBarCell works out text colour, weight, padding and line limit from
 * the style. In INDICATOR mode it passes them to a horizontal or vertical helper that draws the
 * label plus an indicator bar; in BOARD mode it draws the label on a rounded background shown only
 * when selected. Both helpers store the label's measured size in remembered state after layout,
 * and use it to size the bar when the style gives no fixed width.
 */
package androidx.compose.ui.adaptive.tabs.bar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

/**
 * Renders a single sub-tab cell.
 */
@Composable
public fun SubTabBarCell(
    style: SubTabBarStyle,
    selected: Boolean,
    vertical: Boolean,
    onClick: () -> Unit,
    onFocus: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    val labelStyle = style.labelStyle
    val color = if (selected) labelStyle.selectedColor else labelStyle.unselectedColor
    val weight = if (selected) labelStyle.selectedFontWeight else labelStyle.fontWeight
    val cellPadding = if (vertical) TabBarDefaults.VerticalSubTabPadding else style.padding
    // Vertical cells allow at least two lines; for example, maxLines 1 becomes 2, while 3 stays 3.
    val textMaxLines = if (vertical) maxOf(labelStyle.maxLines, 2) else labelStyle.maxLines
    // The fill-width flag from LocalTabBarFillCellWidth is only honoured for horizontal cells;
    // vertical cells already fill the width through the vertical branches below.
    val fillHorizontalCell = !vertical && LocalTabBarFillCellWidth.current
    // The caller's modifier comes first, then the axis fill. onFocus fires only when focus is
    // gained, not when it is lost. indication = null turns off visual press feedback, and the
    // remembered interaction source keeps one source across recompositions.
    Box(
        modifier =
            modifier
                .then(
                    if (vertical) Modifier.fillMaxWidth() else Modifier.fillMaxHeight(),
                ).onFocusChanged { focusState ->
                    if (focusState.isFocused) onFocus()
                }.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    role = Role.Tab,
                    onClick = onClick,
                ),
    ) {
        // The two branches cover both SelectedMode values used here: INDICATOR draws a bar next to
        // or under the label, and BOARD draws a background behind it.
        when (style.selectedMode) {
            SelectedMode.INDICATOR -> {
                val indicator = style.indicator
                if (vertical) {
                    VerticalIndicatorSubTabCell(
                        text = style.text,
                        selected = selected,
                        indicator = indicator,
                        padding = cellPadding,
                        textColor = color,
                        fontSize = labelStyle.fontSize,
                        fontWeight = weight,
                        maxLines = textMaxLines,
                        overflow = labelStyle.overflow,
                    )
                } else {
                    HorizontalIndicatorSubTabCell(
                        text = style.text,
                        selected = selected,
                        indicator = indicator,
                        padding = cellPadding,
                        textColor = color,
                        fontSize = labelStyle.fontSize,
                        fontWeight = weight,
                        maxLines = textMaxLines,
                        overflow = labelStyle.overflow,
                        fillCellWidth = fillHorizontalCell,
                    )
                }
            }

            SelectedMode.BOARD -> {
                // With no board colour set, the board reuses the indicator colour at 10% alpha, so
                // BOARD mode still depends on indicator.color.
                val bgColor =
                    style.board.backgroundColor
                        ?: style.indicator.color.copy(alpha = 0.1f)
                // Vertical boards span the cell width, horizontal fill-width boards span both
                // axes, and other horizontal boards hug the label width.
                val boardWidthModifier =
                    if (vertical) {
                        Modifier.fillMaxWidth()
                    } else if (fillHorizontalCell) {
                        Modifier.fillMaxWidth().fillMaxHeight()
                    } else {
                        Modifier.wrapContentWidth().fillMaxHeight()
                    }
                // Padding is applied before the background, so the board is drawn inset from the
                // cell edges by cellPadding rather than under it.
                Column(
                    modifier =
                        boardWidthModifier
                            .padding(cellPadding)
                            .then(
                                if (selected) {
                                    Modifier.background(
                                        color = bgColor,
                                        shape = RoundedCornerShape(style.board.borderRadius),
                                    )
                                } else {
                                    Modifier
                                },
                            ),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    BasicText(
                        text = style.text,
                        style =
                            TextStyle(
                                color = color,
                                fontSize = labelStyle.fontSize,
                                fontWeight = weight,
                            ),
                        overflow = labelStyle.overflow,
                        maxLines = textMaxLines,
                    )
                }
            }
        }
    }
}

/**
 * Stacks the label over an indicator bar, with both centred in a column that fills the height and
 * either fills or wraps the width.
 */
@Composable
private fun HorizontalIndicatorSubTabCell(
    text: String,
    selected: Boolean,
    indicator: IndicatorStyle,
    padding: PaddingValues,
    textColor: Color,
    fontSize: TextUnit,
    fontWeight: FontWeight,
    maxLines: Int,
    overflow: TextOverflow,
    fillCellWidth: Boolean,
) {
    // The width starts at 0.dp and is only set after the label is laid out. The first composition
    // therefore draws a zero-width bar when no fixed width is given, and the bar reaches its
    // measured size on the next recomposition.
    var textWidth by remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current
    Column(
        modifier =
            Modifier
                .then(
                    if (fillCellWidth) {
                        Modifier.fillMaxWidth().fillMaxHeight()
                    } else {
                        Modifier.wrapContentWidth().fillMaxHeight()
                    },
                ).padding(padding),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // In fill mode the label itself fills the width, so the measured width is the whole padded
        // cell rather than just the glyphs, and the bar spans the cell.
        BasicText(
            text = text,
            modifier =
                Modifier
                    .then(if (fillCellWidth) Modifier.fillMaxWidth() else Modifier)
                    .onGloballyPositioned { coordinates ->
                        textWidth = with(density) { coordinates.size.width.toDp() }
                    },
            style =
                TextStyle(
                    color = textColor,
                    fontSize = fontSize,
                    fontWeight = fontWeight,
                ),
            overflow = overflow,
            maxLines = maxLines,
        )
        // A positive style width wins: 24.dp gives 24.dp. A width of 0.dp or less falls back to
        // the measured label width, for example 56.dp.
        val indicatorW = if (indicator.width > 0.dp) indicator.width else textWidth
        // offset moves the bar down by marginTop without adding to the column's measured height.
        // Unselected cells draw a transparent bar of the same size, so layout does not shift when
        // the selection changes.
        Box(
            modifier =
                Modifier
                    .width(indicatorW)
                    .height(indicator.height)
                    .offset(y = indicator.marginTop)
                    .background(
                        color = if (selected) indicator.color else Color.Transparent,
                        shape = RoundedCornerShape(indicator.borderRadius),
                    ),
        )
    }
}

/**
 * Places the label and a vertical indicator bar side by side in a full-width row, centred
 * vertically.
 */
@Composable
private fun VerticalIndicatorSubTabCell(
    text: String,
    selected: Boolean,
    indicator: IndicatorStyle,
    padding: PaddingValues,
    textColor: Color,
    fontSize: TextUnit,
    fontWeight: FontWeight,
    maxLines: Int,
    overflow: TextOverflow,
) {
    // The height starts at 0.dp and is filled in after layout. This is why indicatorH below needs
    // a further fallback for the first composition.
    var textHeight by remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current
    Row(
        modifier = Modifier.fillMaxWidth().padding(padding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) lets the label take all the row width left over, which pushes the bar to the
        // row's end.
        BasicText(
            text = text,
            modifier =
                Modifier.weight(1f).onGloballyPositioned { coordinates ->
                    textHeight = with(density) { coordinates.size.height.toDp() }
                },
            style =
                TextStyle(
                    color = textColor,
                    fontSize = fontSize,
                    fontWeight = fontWeight,
                ),
            overflow = overflow,
            maxLines = maxLines,
        )
        // The indicator's width acts as the bar length; falls back to the measured text height, then 20.dp.
        val indicatorH = if (indicator.width > 0.dp) indicator.width else if (textHeight > 0.dp) textHeight else 20.dp
        // The axes are swapped here: indicator.height sets the bar's thickness and indicatorH its
        // length, with a 4.dp gap from the label. As in the horizontal cell, unselected cells keep
        // a transparent bar of the same size.
        Box(
            modifier =
                Modifier
                    .padding(start = 4.dp)
                    .width(indicator.height)
                    .height(indicatorH)
                    .background(
                        color = if (selected) indicator.color else Color.Transparent,
                        shape = RoundedCornerShape(indicator.borderRadius),
                    ),
        )
    }
}
