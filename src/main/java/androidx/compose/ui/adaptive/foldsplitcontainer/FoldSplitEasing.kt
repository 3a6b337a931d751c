package androidx.compose.ui.adaptive.foldsplitcontainer

/**
 * Easing presets for [FoldSplitContainerAnimationSpec].
 */
enum class FoldSplitEasing {
    /** Constant-velocity motion. */
    LINEAR,
    /** Slow start, fast end. */
    EASE_IN,
    /** Fast start, slow end. */
    EASE_OUT,
    /** Slow start, fast middle, slow end. */
    EASE_IN_OUT,
    /** Fast start, slow end. */
    FAST_OUT_SLOW_IN,
    /** Fast start, linear end. */
    FAST_OUT_LINEAR_IN,
    /** Linear start, slow end. */
    LINEAR_OUT_SLOW_IN,
    /** Spring-based animation. */
    SPRING,
}
