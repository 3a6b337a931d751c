/*
 * Receiver scope for declaring a grid row's columns through GridCol, whose content runs inside a
 * BoxScope.
 */
package androidx.compose.ui.adaptive.grid

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

interface GridRowScope {
    @Composable
    fun GridCol(
        modifier: Modifier = Modifier,
        span: Any = 1,
        offset: Any = 0,
        verticalAlign: GridVerticalAlign? = null,
        alignSelf: GridVerticalAlign? = null,
        order: Any = 0,
        content: @Composable BoxScope.() -> Unit,
    )
}
