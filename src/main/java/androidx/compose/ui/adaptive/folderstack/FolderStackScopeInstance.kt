/*
 * Tags a child by appending a FolderStackLayoutIdElement that carries its id to the modifier
 * chain.
 */
package androidx.compose.ui.adaptive.folderstack

import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.debugInspectorInfo

/** The [FolderStackScope] used for the content of a [FolderStack]. */
object FolderStackScopeInstance : FolderStackScope {

    /**
     * then keeps any earlier modifiers and places the id element after them.
     */
    @Stable
    override fun Modifier.layoutId(id: String) =
        this.then(
            FolderStackLayoutIdElement(
                layoutId = id,
                inspectorInfo =
                    debugInspectorInfo {
                        // Inspector data is only recorded when Compose debug inspector info is
                        // enabled, and it reports the id as the value.
                        name = "layoutId"
                        this.value = id
                    },
            )
        )
}
