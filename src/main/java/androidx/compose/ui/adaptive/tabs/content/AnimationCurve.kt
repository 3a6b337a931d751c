package androidx.compose.ui.adaptive.tabs.content

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.LinearOutSlowInEasing

/**
 * Easing curve for tab-switch and jump animations.
 * Use [toEasing] to obtain an [androidx.compose.animation.core.Easing].
 */
sealed class AnimationCurve {
    /** Ease-in-out; maps to [FastOutSlowInEasing]. */
    data object EaseInOut : AnimationCurve()

    /** Snappy: decelerate only (`CubicBezier(0, 0, 0.58, 1)`). Fast first step, gentle settle. */
    data object EaseOut : AnimationCurve()

    /** Accelerate on exit (`CubicBezier(0.42, 0, 1, 1)`). Slow first step, strong finish. */
    data object EaseIn : AnimationCurve()

    /** Generic CSS-style bezier easing. */
    data class CubicBezier(val x1: Float, val y1: Float, val x2: Float, val y2: Float) : AnimationCurve()

    /** Fast-out-slow-in ease. */
    data object FastOutSlowIn : AnimationCurve()

    /** Plain linear, no easing. */
    data object Linear : AnimationCurve()

    /** Default ease (CSS `ease` = `CubicBezier(0.25, 0.1, 0.25, 1)`). */
    data object Ease : AnimationCurve()

    /** Linear-out-slow-in. */
    data object LinearOutSlowIn : AnimationCurve()

    /** Convert this curve into a Compose easing for use with floatSpec / animateFloat. */
    fun toEasing(): Easing =
        when (this) {
            /**
             * EaseInOut and FastOutSlowIn share one easing, so switching between them changes
             * nothing at runtime.
             */
            EaseInOut -> FastOutSlowInEasing
            /**
             * Control points match the EaseOut doc; a change here should update that doc too.
             */
            EaseOut -> CubicBezierEasing(0f, 0f, 0.58f, 1f)
            EaseIn -> CubicBezierEasing(0.42f, 0f, 1f, 1f)
            is CubicBezier -> CubicBezierEasing(x1, y1, x2, y2)
            FastOutSlowIn -> FastOutSlowInEasing
            Linear -> LinearEasing
            /**
             * Matches the CSS ease curve named in the Ease doc.
             */
            Ease -> CubicBezierEasing(0.25f, 0.1f, 0.25f, 1f)
            LinearOutSlowIn -> LinearOutSlowInEasing
        }
}
