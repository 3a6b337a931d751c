package androidx.compose.ui.adaptive.tabs.bar

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Text style for tab bar labels, with separate font weight and color for the selected item.
 */
@Immutable
data class LabelStyle(
    val overflow: TextOverflow = TextOverflow.Ellipsis,
    val maxLines: Int = 1,
    val fontSize: TextUnit = 16.sp,
    val fontWeight: FontWeight = FontWeight.Normal,
    val selectedFontWeight: FontWeight = FontWeight.Medium,
    val unselectedColor: Color = TabBarDefaults.LabelUnselectedColor,
    val selectedColor: Color = TabBarDefaults.LabelSelectedColor
)
