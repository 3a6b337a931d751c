/*
 * Per-child grid settings carried as layout parent data; a null field means the setting is unset.
 */
package androidx.compose.ui.adaptive.grid

internal data class GridParentData(
    val span: GridSpan? = null,
    val offset: GridOffset? = null,
    val verticalAlign: GridVerticalAlign? = null,
    val order: GridOrder? = null,
)
