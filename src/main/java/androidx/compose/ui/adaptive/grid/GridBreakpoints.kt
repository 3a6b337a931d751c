package androidx.compose.ui.adaptive.grid

import androidx.compose.runtime.Immutable

/**
 * Responsive column breakpoints used by grid containers, items, and flex containers.
 */
@Immutable
data class GridBreakpoints(
    /**
     * Ascending width boundaries in DP for the XS, SM, MD, LG, XL, and XXL breakpoints.
     * 단, 이 벨류들은 [reference]에 어떤 값이 들어가는가에 따라 결정되는 데이터 이다.
     */
    val thresholds: List<Float>,

    val reference: GridBreakpointsReference = GridBreakpointsReference.WindowSize
) {
    /**
     * Computed once on first use, because the data class fields never change.
     */
    private val sanitized: List<Float> by lazy {
        sanitizeGridThresholds(thresholds, DEFAULT_GRID_BREAKPOINT_THRESHOLDS)
    }

    /**
     * Breakpoint lookup always uses the sanitized thresholds, so thresholds that are invalid fall
     * back to the defaults.
     */
    fun resolve(widthDp: Float): GridBreakpoint {
        return resolveGridBreakpoint(widthDp, sanitized)
    }
}
