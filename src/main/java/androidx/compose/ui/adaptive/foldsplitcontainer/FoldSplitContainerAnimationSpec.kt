package androidx.compose.ui.adaptive.foldsplitcontainer

/**
 * Configuration for the transition animation when switching between `Folded` and `Expanded` layout
 * states.
 *
 * @property durationMillis The duration of the animation in milliseconds.
 * @property delayMillis The time delay before starting the animation.
 * @property easing The easing curve to apply to the animation.
 * @property onFinish A callback that is invoked when the animation completes.
 */
data class FoldSplitContainerAnimationSpec(
    val durationMillis: Int = 800,
    val delayMillis: Int = 0,
    val easing: FoldSplitEasing = FoldSplitEasing.EASE_IN_OUT,
    val onFinish: (() -> Unit)? = null,
)
