/*
 * Shared grid breakpoints and tab limits as top-level constants, plus a mapping from BarGridAlign
 * to Compose horizontal alignment.
 */
package androidx.compose.ui.adaptive.tabs.model

import androidx.compose.ui.Alignment

val GridBreakpointThresholdSm: Float = 320f

val GridBreakpointThresholdMd: Float = 520f
val GridBreakpointThresholdLg: Float = 840f
const val TabsRecommendedMaxCount: Int = 20
const val TabsDefaultPreloadRadius: Int = 2
const val TabsRecommendedMaxPreloadCount: Int = 5
const val TabsDefaultAnimationDurationMs: Int = 300

/** Map [BarGridAlign] to Compose [Alignment.Horizontal] for grid layout. */
fun BarGridAlign.toComposeHorizontalAlignment(): Alignment.Horizontal = when (this) {
    // The when has no else branch, so code will not compile until each new BarGridAlign case is
    // mapped here.
    BarGridAlign.Start -> Alignment.Start
    BarGridAlign.Center -> Alignment.CenterHorizontally
    BarGridAlign.End -> Alignment.End
}
