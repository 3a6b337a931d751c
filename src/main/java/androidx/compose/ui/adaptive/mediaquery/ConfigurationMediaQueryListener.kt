package androidx.compose.ui.adaptive.mediaquery

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

/**
 * Listener whose [matches] is the condition evaluated against the latest [MediaQueryEnvironment]
 * handed to [update]; "change" callbacks are called with the new value when it changes.
 */
internal class ConfigurationMediaQueryListener(
    override val media: String,
    environment: MediaQueryEnvironment,
) : MediaQueryListener {
    /**
     * The media string is parsed once. An unreadable query yields a condition that never matches.
     */
    private val condition = parseMediaQuery(media)
    private val state = mutableStateOf(condition.matches(environment))
    private val callbacks = mutableListOf<(Boolean) -> Unit>()

    /** True once [destroy] has run; a destroyed listener no longer follows the environment. */
    var isDestroyed = false
        private set

    override val matches: State<Boolean> get() = state

    override fun on(type: String, callback: (Boolean) -> Unit) {
        // Only "change" is accepted, and registrations made after destroy are ignored.
        if (type == CHANGE && !isDestroyed) callbacks += callback
    }

    override fun off(type: String, callback: ((Boolean) -> Unit)?) {
        if (type != CHANGE) return
        // A null callback removes every change callback.
        if (callback == null) callbacks.clear() else callbacks.remove(callback)
    }

    override fun destroy() {
        isDestroyed = true
        callbacks.clear()
    }

    /** Re-evaluates the condition; returns whether [matches] changed. */
    fun update(environment: MediaQueryEnvironment): Boolean {
        if (isDestroyed) return false
        val value = condition.matches(environment)
        if (value == state.value) return false
        state.value = value
        // Callbacks run on a copy of the list, so a callback may call on or off while the others
        // are being notified.
        callbacks.toList().forEach { it(value) }
        return true
    }

    private companion object {
        const val CHANGE = "change"
    }
}
