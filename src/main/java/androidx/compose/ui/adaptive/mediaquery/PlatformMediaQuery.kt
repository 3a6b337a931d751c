package androidx.compose.ui.adaptive.mediaquery

/**
 * Platform-specific media query holder.
 *
 * This implementation provides a stub with static values.
 */
class PlatformMediaQuery {

    /**
     * Matches a media query string once (non-reactive).
     */
    fun matchMediaSync(condition: String): MediaQueryListener {
        // Each call builds a fresh listener that is not tracked, which is why the listener count
        // stays zero and destroy has nothing to release.
        return StubMediaQueryListener(condition)
    }

    /**
     * Returns the number of active listeners; always zero here.
     */
    val listenerCount: Int get() = 0

    /**
     * No-op; there are no resources to release.
     */
    fun destroy() {}
}
