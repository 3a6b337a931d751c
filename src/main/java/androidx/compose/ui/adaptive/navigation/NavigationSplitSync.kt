/*
 * Turns snapshot state into flows and passes each new value to a collector; each function keeps
 * collecting until its coroutine is cancelled, so each needs its own coroutine.
 */
package androidx.compose.ui.adaptive.navigation

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Synchronizes actual mode changes to the state and callback.
 */
internal suspend fun syncCurrentMode(
    actualMode: State<NavigationSplitMode>,
    state: NavigationSplitState,
    onModeChange: ((NavigationSplitMode) -> Unit)?,
) {
    // Repeated values are dropped, so the state write and the callback run once per mode change.
    snapshotFlow { actualMode.value }
        .distinctUntilChanged()
        .collect(ModeSyncCollector(state, onModeChange))
}

/**
 * Synchronizes navigation bar visibility changes to callback.
 */
internal suspend fun syncNavBarVisibility(
    state: NavigationSplitState,
    onNavBarStateChange: ((Boolean) -> Unit)?,
) {
    // Only actual visibility changes reach the callback.
    snapshotFlow { state.isNavBarVisible }
        .distinctUntilChanged()
        .collect(NavBarSyncCollector(onNavBarStateChange))
}
