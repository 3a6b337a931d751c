@file:JvmName("PlatformMediaQueryKt")

package androidx.compose.ui.adaptive.mediaquery

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/**
 * Creates a [PlatformMediaQuery] instance that can be used to query media features.
 *
 * The instance is stable and will not change across recompositions.
 */
@Composable
fun createMediaQuery(): PlatformMediaQuery {
    // Remembering keeps one instance per call site, so state held by callers stays tied to a
    // single object.
    return remember { PlatformMediaQuery() }
}

/**
 * Observes a media query and returns a [MediaQueryListener] that provides
 * the current match state.
 *
 * [onChange] is currently not invoked by this implementation.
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
    // Stub implementation for non-web platforms
    val listener = remember(condition) {
        // Keyed on condition, so a new condition string gives a new listener while recompositions
        // with the same string reuse the old one.
        StubMediaQueryListener(condition)
    }

    // onChange is never registered, so callers relying on it for updates will not be notified.
    return listener
}

/**
 * Returns a [State] of whether the viewport is in landscape orientation.
 *
 * In non-web environments, defaults to `false`.
 */
@Composable
fun rememberIsLandscape(): State<Boolean> {
    // Stub: always return false on non-web
    val state = remember { mutableStateOf(false) }
    // The state is never written after creation, so readers always observe false.
    return state
}

/**
 * Returns a [State] of whether the user's color scheme is dark mode.
 *
 * In non-web environments, defaults to `false`.
 */
@Composable
fun rememberIsDarkMode(): State<Boolean> {
    // Remembered without keys, so the same never-updated state object survives every
    // recomposition.
    val state = remember { mutableStateOf(false) }
    return state
}

/**
 * Returns a [State] of the detected device type.
 *
 * In non-web environments, defaults to [DeviceType.DEFAULT].
 */
@Composable
fun rememberDeviceType(): State<DeviceType> {
    // Like the other stubs, this value never changes after the first composition.
    val state = remember { mutableStateOf(DeviceType.DEFAULT) }
    return state
}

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
