package androidx.compose.ui.adaptive.folderstack

/**
 * Configuration options for the [FolderStack] Composable.
 *
 * This data class allows you to customize the layout behavior, such as specifying
 * which items should be placed above the fold.
 *
 * @property upperItems A set of layout IDs ([String]) that should be forced to be displayed
 * in the upper (or outer) pane of the [FolderStack].
 * An item ID identified in upperItems must be valued at [FolderStackScope.layoutId] .
 */
data class FolderStackOptions(
    val upperItems: Set<String> = emptySet(),
)
