/*
 * Parent-data node that writes its layoutId into a FolderStackChildData, reusing one from earlier
 * modifiers or creating a new one.
 */
package androidx.compose.ui.adaptive.folderstack

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ParentDataModifierNode
import androidx.compose.ui.unit.Density

internal class FolderStackLayoutIdNode(var layoutId: String) : Modifier.Node(), ParentDataModifierNode {
    override fun Density.modifyParentData(parentData: Any?): Any {
        return ((parentData as? FolderStackChildData) ?: FolderStackChildData()).also { it.layoutId = layoutId }
    }
}
