@file:JvmName("PlatformMediaQueryKt")

package androidx.compose.ui.adaptive.mediaquery

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalConfiguration

/**
 * Creates a [PlatformMediaQuery] instance that can be used to query media features.
 *
 * The instance is stable and will not change across recompositions.
 */
@Composable
fun createMediaQuery(): PlatformMediaQuery {
    // Remembering keeps one instance per call site, so state held by callers stays tied to a
    // single object; its conditions are evaluated against the current configuration.
    val environment = LocalConfiguration.current.toMediaQueryEnvironment()
    return remember { PlatformMediaQuery() }.also { it.environment = environment }
}

/**
 * Observes a media query and returns a [MediaQueryListener] that provides
 * the current match state.
 *
 * [matches] follows the window size and configuration; [onChange] is called with the new value
 * whenever it changes.
 *
 * Example:
 * ```
 * val listener = rememberMediaQuery("(max-width: 600px)")
 * // Use the current value
 * if (listener.matches.value) { ... }
 * ```
 */
@Composable
fun rememberMediaQuery(
    condition: String,
    onChange: ((Boolean) -> Unit)? = null
): MediaQueryListener {
    val environment = LocalConfiguration.current.toMediaQueryEnvironment()
    val listener = remember(condition) {
        // Keyed on condition, so a new condition string gives a new listener while recompositions
        // with the same string reuse the old one.
        ConfigurationMediaQueryListener(condition, environment)
    }
    val currentOnChange by rememberUpdatedState(onChange)
    DisposableEffect(listener) { onDispose { listener.destroy() } }
    SideEffect {
        if (listener.update(environment)) currentOnChange?.invoke(listener.matches.value)
    }
    return listener
}

/**
 * Returns a [State] of whether the viewport is in landscape orientation.
 *
 * Follows the configuration's orientation.
 */
@Composable
fun rememberIsLandscape(): State<Boolean> =
    rememberUpdatedState(LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE)

/**
 * Returns a [State] of whether the user's color scheme is dark mode.
 *
 * Follows the configuration's night mode.
 */
@Composable
fun rememberIsDarkMode(): State<Boolean> =
    rememberUpdatedState(LocalConfiguration.current.toMediaQueryEnvironment().isDarkMode)

/**
 * Returns a [State] of the detected device type.
 *
 * Television, car and watch come from the UI mode, tablet from a smallest width of at least
 * 600dp; anything else is [DeviceType.DEFAULT].
 */
@Composable
fun rememberDeviceType(): State<DeviceType> = rememberUpdatedState(LocalConfiguration.current.deviceType())

/**
 * A composable wrapper for media query locals.
 *
 * This implementation provides nothing and only invokes [content].
 */
@Composable
fun ProvideMediaQueryLocals(
    content: @Composable () -> Unit
) {
    // No-op on non-web: just invoke the content
    content()
}
