package androidx.compose.ui.adaptive.tabs.model

/**
 * Flip mode behavior for adaptive content, defining interaction patterns for content transitions.
 */
enum class PageFlipMode { SINGLE, CONTINUOUS }
