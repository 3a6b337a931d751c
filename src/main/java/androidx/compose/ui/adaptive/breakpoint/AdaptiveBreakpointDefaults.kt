package androidx.compose.ui.adaptive.breakpoint

object AdaptiveBreakpointDefaults {
    /**
     * Ascending order; the last entry is the XXL threshold.
     */
    val GRID_WIDTH_THRESHOLDS =
        listOf(
            320.0f,
            600.0f,
            840.0f,
            1_440.0f,
            GRID_XXL_THRESHOLD_DP,
        )
    const val GRID_XXL_THRESHOLD_DP = 1_920f
}
