package androidx.compose.ui.adaptive.mediaquery

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

/**
 * Internal stub implementation for non-JS platforms.
 * Returns false for all matches.
 */
internal class StubMediaQueryListener(
    override val media: String
) : MediaQueryListener {
    /**
     * The state is never written, so matches stays false for the listener's lifetime.
     */
    override val matches: State<Boolean> = mutableStateOf(false)

    /**
     * Callbacks are dropped rather than stored, so off and destroy have nothing to remove.
     */
    override fun on(type: String, callback: (Boolean) -> Unit) {}
    override fun off(type: String, callback: ((Boolean) -> Unit)?) {}
    override fun destroy() {}
}
