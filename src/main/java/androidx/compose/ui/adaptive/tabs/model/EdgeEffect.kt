package androidx.compose.ui.adaptive.tabs.model

/**
 * The effect used when the user drags past the first or last page in the
 * content pager.
 */
enum class EdgeEffect {
    /** Spring back to the resting position. */
    Spring,

    /** Fade the content. */
    Fade,

    /** No effect. */
    None
}
