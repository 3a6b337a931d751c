package androidx.compose.ui.adaptive.foldsplitcontainer

/**
 * Configuration options for controlling the layout of the expanded split container.
 *
 * This data class provides a set of properties that allow you to customize the appearance and
 * orientation of the extra region when the [FoldSplitContainerLayoutState] is [Expanded].
 *
 * @property verticalSplitRatio The ratio for vertical splitting when the device is in a portrait
 *   posture. A value of `1.0f` means an equal split (1:1), `2.0f` means the main region is twice as
 *   large as the extra region, and `0.5f` means the main region is half the size of the extra
 *   region.
 * @property horizontalSplitRatio The ratio for horizontal splitting when the device is in a
 *   landscape posture. A value of `1.0f` means an equal split (1:1), `2.0f` means the main region
 *   is twice as large as the extra region, and `0.5f` means the main region is half the size of the
 *   extra region.
 * @property isExtraRegionPerpendicular A flag to determine if the extra region should be
 *   perpendicular (sideways) to the main splitting direction. `true` for a sideways split, `false`
 *   for a vertical/horizontal split.
 * @property extraRegionPosition The position of the extra region relative to the main region.
 */
data class ExpandedRegionLayoutOptions(
    val verticalSplitRatio: Float = PresetSplitRatio.LAYOUT_1V1,
    val horizontalSplitRatio: Float = PresetSplitRatio.LAYOUT_3V2,
    val isExtraRegionPerpendicular: Boolean = true,
    val extraRegionPosition: ExtraRegionPosition = ExtraRegionPosition.TOP,
)
