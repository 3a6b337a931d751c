package androidx.compose.ui.adaptive.tabs.model

/**
 * Animation mode of the adaptive tab bar indicator.
 *
 * The `_WITH_JUMP` variants are the jump counterparts of [CONTENT_FIRST] and [ACTION_FIRST].
 */
enum class AnimationMode {
    /** Content clicks lead the indicator animation. */
    CONTENT_FIRST,

    /** Action clicks lead the indicator animation. */
    ACTION_FIRST,

    /** No indicator animation. */
    NO_ANIMATION,

    /** [CONTENT_FIRST] with a final jump. */
    CONTENT_FIRST_WITH_JUMP,

    /** [ACTION_FIRST] with a final jump. */
    ACTION_FIRST_WITH_JUMP
}
