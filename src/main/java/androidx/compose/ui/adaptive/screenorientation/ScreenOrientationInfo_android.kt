/*
 * Maps the Android configuration's orientation to one of the shared presets, recomputing only when
 * that orientation value changes.
 */
package androidx.compose.ui.adaptive.screenorientation

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration

/**
 * Android implementation of [rememberScreenOrientationInfo].
 *
 * Uses `LocalConfiguration.current.orientation` to determine
 * portrait/landscape state.
 */
@Composable
actual fun rememberScreenOrientationInfo(): ScreenOrientationInfo {
    val configuration = LocalConfiguration.current
    // Keying remember on the orientation reuses the result across recompositions until the
    // configuration reports a different value.
    return remember(configuration.orientation) {
        when (configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> ScreenOrientationInfo.Portrait
            // The orientation value carries no rotation direction, so landscape always maps to
            // LandscapeRight (270 degrees); any other value, such as ORIENTATION_UNDEFINED, falls
            // back to Portrait.
            Configuration.ORIENTATION_LANDSCAPE -> ScreenOrientationInfo.LandscapeRight
            else -> ScreenOrientationInfo.Portrait
        }
    }
}
