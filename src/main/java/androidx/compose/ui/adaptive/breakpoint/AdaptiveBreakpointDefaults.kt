package androidx.compose.ui.adaptive.breakpoint

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
object AdaptiveBreakpointDefaults {
    /**
     * Ascending order; last entry equals GRID_XXL_THRESHOLD_DP, so the two must change together.
     */
    val GRID_WIDTH_THRESHOLDS =
        listOf(
            320.0f,
            600.0f,
            840.0f,
            1_440.0f,
            1_920.0f,
        )
    const val GRID_XXL_THRESHOLD_DP = 1_920f
}
