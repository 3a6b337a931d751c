/*
 * Passes each navigation bar visibility value it collects to an optional callback; with a null
 * callback, values are collected and dropped.
 */
package androidx.compose.ui.adaptive.navigation

import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector that synchronizes navigation bar state changes.
 */
internal class NavBarSyncCollector(
    private val onNavBarStateChange: ((Boolean) -> Unit)?,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        onNavBarStateChange?.invoke(value)
    }
}
