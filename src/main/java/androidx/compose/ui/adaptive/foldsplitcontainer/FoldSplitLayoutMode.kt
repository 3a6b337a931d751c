package androidx.compose.ui.adaptive.foldsplitcontainer

/**
 * Represents the layout mode of a [FoldSplitContainer].
 *
 * - [FOLDED]: Folded layout.
 * - [EXPANDED]: Expanded layout.
 * - [HOVERING]: Hover layout.
 */
enum class FoldSplitLayoutMode {
    /**
     * Declaration order fixes each constant's ordinal; reordering changes ordinal-based
     * comparisons.
     */
    FOLDED,
    EXPANDED,
    HOVERING,
}
