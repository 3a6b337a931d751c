/*
 * Writes span, offset, vertical alignment and order into a child's GridParentData.
 */
package androidx.compose.ui.adaptive.grid

import androidx.compose.ui.layout.ParentDataModifier
import androidx.compose.ui.unit.Density

internal class GridParentDataModifier(
    val span: GridSpan?,
    val offset: GridOffset?,
    val verticalAlign: GridVerticalAlign?,
    val order: GridOrder?,
) : ParentDataModifier {

    override fun Density.modifyParentData(parentData: Any?): Any {
        // Null or foreign parent data is discarded, and the copy starts from defaults.
        val existing = parentData as? GridParentData ?: GridParentData()
        // Every field is replaced, nulls included, so nothing is merged with earlier values.
        return existing.copy(
            span = span,
            offset = offset,
            verticalAlign = verticalAlign,
            order = order,
        )
    }
}
