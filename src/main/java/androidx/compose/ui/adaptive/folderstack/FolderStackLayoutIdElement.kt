/*
 * Modifier element for a FolderStack layout id: create builds a node with the id, update writes a
 * new id into an existing node, and inspector info comes from the given lambda.
 */
package androidx.compose.ui.adaptive.folderstack

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo

internal class FolderStackLayoutIdElement(val layoutId: String, val inspectorInfo: InspectorInfo.() -> Unit) :
    ModifierNodeElement<FolderStackLayoutIdNode>() {
    override fun create() = FolderStackLayoutIdNode(layoutId)

    override fun update(node: FolderStackLayoutIdNode) {
        node.layoutId = layoutId
    }

    override fun InspectorInfo.inspectableProperties() {
        inspectorInfo()
    }

    /**
     * Equality and hash use only layoutId, ignoring inspectorInfo.
     */
    override fun hashCode(): Int = layoutId.hashCode()

    override fun equals(other: Any?): Boolean {
        return (other is FolderStackLayoutIdElement) && (layoutId == other.layoutId)
    }
}
