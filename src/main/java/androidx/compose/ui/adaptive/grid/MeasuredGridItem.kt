package androidx.compose.ui.adaptive.grid

import androidx.compose.ui.layout.Placeable

/**
 * Internal measured-item record used by the Grid measure pass before placement.
 */
internal data class MeasuredGridItem(
    val index: Int,
    val span: Int,
    val offset: Int,
    val startColumn: Int,
    val width: Int,
    val placeable: Placeable,
    val verticalAlign: GridVerticalAlign,
    val order: Int,
    val orderConfigured: Boolean,
)
