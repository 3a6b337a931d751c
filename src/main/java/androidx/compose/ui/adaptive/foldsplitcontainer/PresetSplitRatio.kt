package androidx.compose.ui.adaptive.foldsplitcontainer

internal object PresetSplitRatio {
    /**
     * Preset split ratio for a 1V1 layout.
     *
     * This value represents a balanced split where the primary region takes up
     * the same amount of space as the secondary region.
     */
    const val LAYOUT_1V1 = 1f

    /**
     * Ratio is primary size over secondary size: 1.5 means a 3:2 split.
     */
    const val LAYOUT_3V2 = 1.5f
    /**
     * Reciprocal of LAYOUT_3V2, rounded to four decimals.
     */
    const val LAYOUT_2V3 = 0.6667f
}
