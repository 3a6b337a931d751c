package androidx.compose.ui.adaptive.foldsplitcontainer

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationEndReason
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState

/**
 * Runs the fold/unfold animation from 0f to 1f.
 *
 * @param animatable The [Animatable] driving the interpolation.
 * @param currentSpec The [FoldSplitContainerAnimationSpec] to animate with; its `onFinish`
 *   callback is invoked when the animation finishes.
 * @param animFromMode Mutable state for the "from" layout mode. Updated to [animTargetMode]
 *   when the animation finishes so that `fromMode == toMode` on completion.
 * @param animTargetMode Mutable state for the "to" layout mode.
 */
internal suspend fun runFoldSplitAnimation(
    animatable: Animatable<Float, AnimationVector1D>,
    currentSpec: FoldSplitContainerAnimationSpec,
    animFromMode: MutableState<FoldSplitLayoutMode?>,
    animTargetMode: MutableState<FoldSplitLayoutMode?>,
) {
    // Restarting from 0f on every run means an interrupted animation replays from the beginning
    // instead of resuming where it stopped.
    animatable.snapTo(0f)
    val result = animatable.animateTo(1f, currentSpec.toAnimationSpec())
    // Only a finished run commits the mode; if cancelled or bounds-reached, fromMode stays
    // unchanged and onFinish is not called.
    if (result.endReason == AnimationEndReason.Finished) {
        // Setting the modes equal marks the transition as complete before onFinish runs.
        animFromMode.value = animTargetMode.value
        currentSpec.onFinish?.invoke()
    }
}
