package androidx.compose.ui.adaptive.foldsplitcontainer

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Layout configuration for [FoldSplitContainer].
 *
 * Holds region-specific options for the folded, expanded and hover layouts,
 * minimum viewport heights, fold widths, crease avoidance padding and the
 * fold threshold width.
 *
 * **Region-specific options:**
 * - [foldedLayoutOptions] -- options for the folded layout
 * - [expandedLayoutOptions] -- options for the expanded layout
 * - [hoverModeLayoutOptions] -- options for the hover layout
 *
 * **Generic options:**
 * - [minPrimaryViewportHeight] / [minSecondaryViewportHeight] / [minExtraViewportHeight] --
 *   minimum heights for each viewport.
 * - [primaryFoldWidth] / [secondaryFoldWidth] / [extraFoldWidth] -- fold widths.
 * - [creaseAvoidancePadding] -- padding that keeps content clear of the fold crease.
 * - [foldThresholdWidth] -- width threshold used for fold handling.
 */
data class FoldSplitContainerLayoutOptions(
    /** Layout options for folded (vertical fold) layout. */
    val foldedLayoutOptions: FoldedRegionLayoutOptions = FoldedRegionLayoutOptions(),
    /** Layout options for expanded (flat fold) layout. */
    val expandedLayoutOptions: ExpandedRegionLayoutOptions = ExpandedRegionLayoutOptions(),
    /** Layout options for hover layout. */
    val hoverModeLayoutOptions: HoverModeRegionLayoutOptions = HoverModeRegionLayoutOptions(),
    /** Minimum height for the primary viewport. */
    val minPrimaryViewportHeight: Dp = 200.dp,
    /** Minimum height for the secondary viewport. */
    val minSecondaryViewportHeight: Dp = 200.dp,
    /** Minimum height for the extra viewport. */
    val minExtraViewportHeight: Dp = 200.dp,
    /** Fold width for the primary viewport. */
    val primaryFoldWidth: Dp = 0.dp,
    /** Fold width for the secondary viewport. */
    val secondaryFoldWidth: Dp = 0.dp,
    /** Fold width for the extra viewport. */
    val extraFoldWidth: Dp = 0.dp,
    /** Padding that keeps content clear of the fold crease. */
    val creaseAvoidancePadding: Dp = 0.dp,
    /** Width threshold used for fold handling. */
    val foldThresholdWidth: Dp = 600.dp,
)
