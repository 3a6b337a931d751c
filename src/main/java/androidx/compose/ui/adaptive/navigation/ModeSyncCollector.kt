package androidx.compose.ui.adaptive.navigation

import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector that synchronizes the actual mode to the state.
 */
internal class ModeSyncCollector(
    private val state: NavigationSplitState,
    private val onModeChange: ((NavigationSplitMode) -> Unit)?,
) : FlowCollector<NavigationSplitMode> {
    /**
     * The state is written before the callback, so the callback sees currentMode already equal to
     * value.
     */
    override suspend fun emit(value: NavigationSplitMode) {
        state.currentMode = value
        onModeChange?.invoke(value)
    }
}
