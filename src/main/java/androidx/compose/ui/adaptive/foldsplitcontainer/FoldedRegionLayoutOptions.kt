package androidx.compose.ui.adaptive.foldsplitcontainer

import androidx.compose.runtime.internal.StabilityInferred

/**
 * Layout options specific to the folded region (vertical fold layout).
 *
 * @param verticalSplitRatio Vertical split ratio used in the folded layout.
 */
@StabilityInferred(parameters = 1)
data class FoldedRegionLayoutOptions(
    val verticalSplitRatio: Float = 1f,
)
