/*
 * Keeps the window size in dp and the width and height breakpoints derived from it as Compose
 * snapshot state in one shared singleton. updateBreakpoints stores a size, matches the width
 * against widthThresholds and the height-to-width ratio against heightThresholds, and writes new
 * breakpoints only when either one differs. The set functions validate and replace a threshold
 * table, bump a version counter and, once a size has been stored, rerun updateBreakpoints so the
 * breakpoints follow the new table.
 */
package androidx.compose.ui.adaptive.breakpoint

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

object BreakpointManager {
    /**
     * Starts at SM width and MD height with zero dimensions until updateBreakpoints first runs.
     */
    private val _currentWidthBreakpoint = mutableStateOf(WidthBreakpoint.SM)
    private val _currentHeightBreakpoint = mutableStateOf(HeightBreakpoint.MD)
    private val _widthDp = mutableStateOf(0f)
    private val _heightDp = mutableStateOf(0f)

    @get:JvmName("getCurrentWidthBreakpoint")
    val currentWidthBreakpointState: State<WidthBreakpoint> get() = _currentWidthBreakpoint
    @get:JvmName("getCurrentHeightBreakpoint")
    val currentHeightBreakpointState: State<HeightBreakpoint> get() = _currentHeightBreakpoint
    val widthDpState: State<Float> get() = _widthDp
    val heightDpState: State<Float> get() = _heightDp

    // Version counter: incremented on every threshold config change.
    private val _thresholdVersion = mutableStateOf(0)

    // Read-only view of the threshold version for module-internal observers.
    internal val thresholdVersion: State<Int> get() = _thresholdVersion

    /**
     * snapshotFlow re-reads both states when they change, and distinctUntilChanged drops any pair
     * equal to the one emitted before it.
     */
    val breakpointFlow: Flow<Pair<WidthBreakpoint, HeightBreakpoint>> = snapshotFlow {
        _currentWidthBreakpoint.value to _currentHeightBreakpoint.value
    }.distinctUntilChanged()

    /** Current width breakpoint - plain getter for non-Compose code */
    val currentWidthBreakpoint: WidthBreakpoint get() = _currentWidthBreakpoint.value

    /** Current height breakpoint - plain getter for non-Compose code */
    val currentHeightBreakpoint: HeightBreakpoint get() = _currentHeightBreakpoint.value

    /** Current window width in dp - plain getter for non-Compose code */
    val windowWidthDp: Float get() = _widthDp.value

    /** Current window height in dp - plain getter for non-Compose code */
    val windowHeightDp: Float get() = _heightDp.value

    /**
     * Pure lookup against the current width table that leaves the stored state alone; with the
     * defaults, 700 dp passes xs, sm and md and stops at lg (840), giving MD.
     */
    fun calculateWidthBreakpoint(widthDp: Float): WidthBreakpoint =
        WidthBreakpoint.fromString(calcWidthBp(widthDp))

    /**
     * Takes a height-to-width ratio, not a height; with the defaults, 1.5 gives LG and 0.5 gives
     * SM.
     */
    fun calculateHeightBreakpoint(aspectRatio: Float): HeightBreakpoint =
        HeightBreakpoint.fromString(calcHeightBp(aspectRatio))

    // Custom breakpoint thresholds — updatable at runtime
    private var widthThresholds: List<Pair<String, Float>> = listOf(
        "xs" to 0f,
        "sm" to 320f,
        "md" to 600f,
        "lg" to 840f,
        "xl" to 1440f
    )
    private var heightThresholds: List<Pair<String, Float>> = listOf(
        "sm" to 0f,
        "md" to 0.8f,
        "lg" to 1.2f
    )

    /**
     * Set custom width breakpoint thresholds.
     * Partial update — supported for incremental configuration.
     * Triggers a threshold version increment and recomputes the current breakpoints.
     *
     * Example:
     *   BreakpointManager.setBreakpoints(
     *       xs = 0f, sm = 360f, md = 600f, lg = 840f, xl = 1440f
     *   )
     */
    fun setBreakpoints(
        xs: Float? = null,
        sm: Float? = null,
        md: Float? = null,
        lg: Float? = null,
        xl: Float? = null
    ) {
        // Arguments left null keep their current values, so passing only md changes md alone, but
        // the new value must still fit the ordering of the others.
        val current = widthThresholds.toMap().toMutableMap()
        xs?.let { current["xs"] = it }
        sm?.let { current["sm"] = it }
        md?.let { current["md"] = it }
        lg?.let { current["lg"] = it }
        xl?.let { current["xl"] = it }

        val ordered = listOf("xs", "sm", "md", "lg", "xl").map { key ->
            key to (current[key] ?: error("Missing threshold: $key"))
        }

        require(ordered.first().second >= 0f) {
            "Threshold must be >= 0: xs = ${ordered.first().second}"
        }
        // A failing check throws IllegalArgumentException before widthThresholds is assigned, so
        // the table and the version stay unchanged; md = 300 with the default sm of 320 fails
        // here.
        for (i in 1 until ordered.size) {
            require(ordered[i].second > ordered[i - 1].second) {
                "Thresholds must be strictly increasing: " +
                    "${ordered[i - 1].first}(${ordered[i - 1].second}) must be less than " +
                    "${ordered[i].first}(${ordered[i].second})"
            }
        }

        widthThresholds = ordered
        _thresholdVersion.value++
        val w = _widthDp.value; val h = _heightDp.value
        // Both sizes are 0 until updateBreakpoints first stores a size, so before that only the
        // table changes and the initial breakpoints stay.
        if (w > 0f || h > 0f) updateBreakpoints(w, h)
    }

    /**
     * Set custom height breakpoint thresholds (height/width aspect ratio).
     */
    fun setHeightBreakpoints(
        sm: Float? = null,
        md: Float? = null,
        lg: Float? = null
    ) {
        val current = heightThresholds.toMap().toMutableMap()
        sm?.let { current["sm"] = it }
        md?.let { current["md"] = it }
        lg?.let { current["lg"] = it }

        val ordered = listOf("sm", "md", "lg").map { key ->
            key to (current[key] ?: error("Missing threshold: $key"))
        }

        require(ordered.first().second >= 0f) {
            "Threshold must be >= 0: sm = ${ordered.first().second}"
        }
        for (i in 1 until ordered.size) {
            require(ordered[i].second > ordered[i - 1].second) {
                "Thresholds must be strictly increasing: " +
                    "${ordered[i - 1].first}(${ordered[i - 1].second}) must be less than " +
                    "${ordered[i].first}(${ordered[i].second})"
            }
        }

        heightThresholds = ordered
        _thresholdVersion.value++
        val w = _widthDp.value; val h = _heightDp.value
        if (w > 0f || h > 0f) updateBreakpoints(w, h)
    }

    private fun calcWidthBp(widthDp: Float): String {
        // Walk thresholds forward; last match wins
        var match = widthThresholds.firstOrNull()?.first ?: "xs"
        // For 500 dp, xs (0) and sm (320) match and md (600) ends the loop, giving "sm"; a
        // negative width stops at the first entry and keeps the seeded first id.
        for ((id, threshold) in widthThresholds) {
            if (widthDp >= threshold) match = id else break
        }
        return match
    }

    private fun calcHeightBp(aspectRatio: Float): String {
        var match = heightThresholds.firstOrNull()?.first ?: "sm"
        for ((id, threshold) in heightThresholds) {
            if (aspectRatio >= threshold) match = id else break
        }
        return match
    }

    /**
     * A zero or negative width yields 1, which falls in md under the default height table.
     */
    internal fun aspectRatio(widthDp: Float, heightDp: Float): Float =
        if (widthDp > 0f) heightDp / widthDp else 1f

    internal fun updateBreakpoints(widthDp: Float, heightDp: Float) {
        // Sizes are stored on every call, so widthDpState and heightDpState change even when the
        // breakpoints do not.
        _widthDp.value = widthDp
        _heightDp.value = heightDp

        val newW = WidthBreakpoint.fromString(calcWidthBp(widthDp))
        val aspectRatio = aspectRatio(widthDp, heightDp)
        val newH = HeightBreakpoint.fromString(calcHeightBp(aspectRatio))

        // Both breakpoints are written together, and only when at least one differs from its
        // stored value.
        if (newW != _currentWidthBreakpoint.value || newH != _currentHeightBreakpoint.value) {
            _currentWidthBreakpoint.value = newW
            _currentHeightBreakpoint.value = newH
        }
    }
}
