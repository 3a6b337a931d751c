package androidx.compose.ui.adaptive.navigation

import androidx.compose.ui.unit.Dp

/**
 * Internal utility for mode calculation logic.
 */
internal object ModeCalculator {

    /**
     * Calculates the actual mode based on declared mode and container width.
     * For [NavigationSplitMode.Auto], compares width against threshold.
     *
     * @param declared The declared mode from parameters.
     * @param containerWidth The measured container width.
     * @param threshold The width threshold for Auto mode.
     * @return The actual mode (never Auto).
     */
    fun calculateActualMode(
        declared: NavigationSplitMode,
        containerWidth: Dp,
        threshold: Dp,
    ): NavigationSplitMode = when (declared) {
        // Explicit modes pass through unchanged, so the result is never Auto.
        NavigationSplitMode.Stack -> NavigationSplitMode.Stack
        NavigationSplitMode.Split -> NavigationSplitMode.Split
        // The comparison is inclusive, so a container exactly at the threshold splits; for example
        // 600.dp against 600.dp gives Split.
        NavigationSplitMode.Auto -> if (containerWidth >= threshold) {
            NavigationSplitMode.Split
        } else {
            NavigationSplitMode.Stack
        }
    }
}
