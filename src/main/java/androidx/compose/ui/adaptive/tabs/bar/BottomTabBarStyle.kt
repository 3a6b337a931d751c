/*
 * Describes one bottom tab: its text, an optional icon given as a composable or a painter, layout
 * mode, alignment, icon and label styles, and padding. It draws itself as a TabBarStyle by handing
 * itself to BottomTabBarCell.
 */
package androidx.compose.ui.adaptive.tabs.bar

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.sp

/**
 * Data-class equality compares the icon lambda and painter by reference, so a newly created lambda
 * makes two styles unequal.
 */
@Immutable
data class BottomTabBarStyle(
    val text: String,
    val icon: (@Composable () -> Unit)? = null,
    val iconPainter: Painter? = null,
    val layoutMode: LayoutMode = LayoutMode.VERTICAL,
    val verticalAlign: Alignment.Vertical = Alignment.CenterVertically,
    val iconStyle: TabBarIconStyle = TabBarIconStyle(),
    val labelStyle: LabelStyle = LabelStyle(fontSize = 10.sp),
    val padding: PaddingValues = TabBarDefaults.BottomTabPadding,
    /** 唯一标识符 */
    val id: String? = null,

    val symmetricExtensible: Boolean = false,
) : TabBarStyle {
    @Composable
    override fun TabBarCell(
        selected: Boolean,
        vertical: Boolean,
        onClick: () -> Unit,
        onFocus: () -> Unit,
        modifier: Modifier
    ) {
        // All arguments pass through unchanged; this style holds no state of its own.
        BottomTabBarCell(this, selected, vertical, onClick, onFocus, modifier)
    }
}
