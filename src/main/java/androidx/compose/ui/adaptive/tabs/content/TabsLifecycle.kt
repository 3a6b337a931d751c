package androidx.compose.ui.adaptive.tabs.content

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.adaptive.tabs.TabItem

/**
 * Runs lifecycle callbacks when the selected tab changes.
 *
 * `onWillShow` is invoked for the tab that just became visible (or for the initial selection
 * on the first run) and `onWillHide` for the previously selected tab.
 */
@Composable
internal fun TabsSelectionLifecycle(
    tabs: List<TabItem>,
    selectedIndex: Int,
) {
    if (tabs.isEmpty()) return
    // An index of 7 with 3 tabs clamps to 2.
    val safeIndex = selectedIndex.coerceIn(0, tabs.lastIndex)
    // The effect keys only on index and size, so the latest list is read through this state.
    val tabsState = rememberUpdatedState(tabs)
    val lastIndex = remember { mutableIntStateOf(-1) }

    LaunchedEffect(safeIndex, tabs.size) {
        val currentTabs = tabsState.value
        when (val previous = lastIndex.intValue) {
            -1 -> {
                currentTabs.getOrNull(safeIndex)?.onWillShow?.invoke()
            }

            // Re-runs caused by a size change alone, with the selection unchanged, fire no
            // callbacks.
            safeIndex -> Unit

            else -> {
                // previous is an index into the current list, so if tabs shrank below it,
                // getOrNull skips onWillHide rather than throwing.
                currentTabs.getOrNull(previous)?.onWillHide?.invoke()
                currentTabs.getOrNull(safeIndex)?.onWillShow?.invoke()
            }
        }
        lastIndex.intValue = safeIndex
    }
}
