/*
 * Describes one sub tab's label, selection mode, indicator, board, label style and padding, and
 * draws its cell by handing itself to SubTabBarCell.
 */
package androidx.compose.ui.adaptive.tabs.bar

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Modifier

/**
 * Compose treats this data class as unchanging, so two styles with equal fields count as the same;
 * padding defaults to 16 horizontal and 8 vertical.
 */
@Immutable
data class SubTabBarStyle(
    val text: String,
    val selectedMode: SelectedMode = SelectedMode.INDICATOR,
    val indicator: IndicatorStyle = IndicatorStyle(),
    val board: BoardStyle = BoardStyle(),
    val labelStyle: LabelStyle = LabelStyle(),
    val padding: PaddingValues = TabBarDefaults.SubTabPadding,
    val id: String? = null
) : TabBarStyle {

    /**
     * Selection, orientation and callbacks come from the caller and are forwarded unchanged.
     */
    @Composable
    override fun TabBarCell(
        selected: Boolean,
        vertical: Boolean,
        onClick: () -> Unit,
        onFocus: () -> Unit,
        modifier: Modifier
    ) {
        SubTabBarCell(
            style = this,
            selected = selected,
            vertical = vertical,
            onClick = onClick,
            onFocus = onFocus,
            modifier = modifier
        )
    }
}
