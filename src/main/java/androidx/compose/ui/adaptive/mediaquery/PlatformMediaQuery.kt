package androidx.compose.ui.adaptive.mediaquery

import android.content.res.Resources

/**
 * Platform-specific media query holder.
 *
 * Conditions are evaluated against the configuration it was last given; [createMediaQuery] keeps
 * it current, and one built directly starts from the system configuration.
 */
class PlatformMediaQuery {
    internal var environment: MediaQueryEnvironment = Resources.getSystem().configuration.toMediaQueryEnvironment()

    private val listeners = mutableListOf<ConfigurationMediaQueryListener>()

    /**
     * Matches a media query string once (non-reactive).
     */
    fun matchMediaSync(condition: String): MediaQueryListener {
        // Each listener is tracked, so the listener count and destroy cover it until it is
        // destroyed.
        return ConfigurationMediaQueryListener(condition, environment).also { listeners += it }
    }

    /**
     * Returns the number of listeners handed out and not yet destroyed.
     */
    val listenerCount: Int get() = listeners.count { !it.isDestroyed }

    /**
     * Destroys every listener handed out.
     */
    fun destroy() {
        listeners.forEach { it.destroy() }
        listeners.clear()
    }
}
