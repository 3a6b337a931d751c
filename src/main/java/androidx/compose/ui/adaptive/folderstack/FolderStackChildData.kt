/*
 * Parent data holding a child's FolderStack layout id, null when unset.
 */
package androidx.compose.ui.adaptive.folderstack

internal data class FolderStackChildData(var layoutId: String? = null)
