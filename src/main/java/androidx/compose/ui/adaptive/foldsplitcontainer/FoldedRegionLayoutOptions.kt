package androidx.compose.ui.adaptive.foldsplitcontainer

/**
 * Layout options specific to the folded region (vertical fold layout).
 *
 * @param verticalSplitRatio Vertical split ratio used in the folded layout.
 */
data class FoldedRegionLayoutOptions(
    val verticalSplitRatio: Float = PresetSplitRatio.LAYOUT_1V1,
)
