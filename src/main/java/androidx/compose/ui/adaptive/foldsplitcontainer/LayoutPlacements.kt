package androidx.compose.ui.adaptive.foldsplitcontainer

/** Calculated placements for the regions and the size of the whole layout. */
private data class LayoutPlacements(
    val primary: RegionPlacement,
    val secondary: RegionPlacement,
    val extra: RegionPlacement = RegionPlacement(),
    val extra2: RegionPlacement = RegionPlacement(),
    val layoutWidth: Int,
    val layoutHeight: Int
)
