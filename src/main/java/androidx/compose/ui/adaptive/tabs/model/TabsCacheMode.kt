/*
 * Lists two cache modes as plain constants, with no data or behavior attached.
 */
package androidx.compose.ui.adaptive.tabs.model

enum class TabsCacheMode {
    CACHE_BOTH_SIDE,
    CACHE_LATEST_SWITCHED,
}
