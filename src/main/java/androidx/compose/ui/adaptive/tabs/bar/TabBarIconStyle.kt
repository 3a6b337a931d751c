package androidx.compose.ui.adaptive.tabs.bar

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Style for the icons within [TabItem][androidx.compose.ui.adaptive.tabs.TabItem]
 * inside the bar.
 *
 * @property unselectedColor Icon color when the tab is not selected.
 * @property selectedColor Icon color when the tab is selected.
 * @property size Icon size.
 */
@Immutable
data class TabBarIconStyle(
    val unselectedColor: Color = TabBarDefaults.IconUnselectedColor,
    val selectedColor: Color = TabBarDefaults.IconSelectedColor,
    val size: Dp = 24.dp,
)
