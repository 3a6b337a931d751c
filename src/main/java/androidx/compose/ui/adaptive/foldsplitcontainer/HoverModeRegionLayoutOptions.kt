package androidx.compose.ui.adaptive.foldsplitcontainer

/**
 * Defines the layout options for splitting the screen into regions when the device is in hover
 * mode.
 *
 * @param showExtraRegion Whether to display the extra region.
 * @param horizontalSplitRatio The ratio used to split the screen horizontally.
 * @param extraRegionPosition Where the extra region is placed.
 */
data class HoverModeRegionLayoutOptions(
    val showExtraRegion: Boolean = false,
    val horizontalSplitRatio: Float = PresetSplitRatio.LAYOUT_3V2,
    val extraRegionPosition: ExtraRegionPosition = ExtraRegionPosition.TOP
)
