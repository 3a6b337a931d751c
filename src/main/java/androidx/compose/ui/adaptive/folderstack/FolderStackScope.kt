package androidx.compose.ui.adaptive.folderstack

import androidx.compose.foundation.layout.LayoutScopeMarker
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier

/**
 * A Scope provided by FolderStack content in order to provide ids for the content in the Layout on
 * the FolderStack.
 *
 * Like other Composable scopes: [BoxScope], [RowScope] or [ColumnScope], the
 * [Modifier.layoutId()][FolderStackScope.layoutId] modifier can only be used in this scope if it
 * is a direct FolderStackScope to provide layout id for the children. This indicates which children
 * are to be placed in which area of the folderStack.
 */
@LayoutScopeMarker
@Immutable
interface FolderStackScope {
    /**
     * Layout id modifier that identifies the children, so they can be arranged depending on the
     * chosen behavior.
     *
     * @param id Unique string to identify the child.
     */
    @Stable fun Modifier.layoutId(id: String): Modifier
}
