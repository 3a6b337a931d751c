package androidx.compose.ui.adaptive.mediaquery

import androidx.compose.runtime.State

/**
 * Listener for one media query condition.
 */
interface MediaQueryListener {
    /** The media query condition this listener evaluates. */
    val media: String

    /** Whether the condition currently matches. */
    val matches: State<Boolean>

    /** Registers [callback] for events of [type] ("change"). */
    fun on(type: String, callback: (Boolean) -> Unit)

    /** Removes [callback] for [type], or every callback for [type] when it is null. */
    fun off(type: String, callback: ((Boolean) -> Unit)? = null)

    /** Stops listening and drops every callback. */
    fun destroy()
}
