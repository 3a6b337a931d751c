package androidx.compose.ui.adaptive.tabs.bar

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Represents a visual style for rendering tab bar cells.
 *
 * This interface allows abstracting how tab items are visually rendered.
 */
interface TabBarStyle {
    /**
     * Composable function that defines how a single tab item is rendered.
     *
     * @param selected Whether this tab is currently selected.
     * @param vertical Whether the tab bar is laid out vertically.
     * @param onClick Action to execute when the tab is clicked.
     * @param onFocus Action to execute when the tab gains focus. Does nothing by default.
     * @param modifier Modifier applied to the cell. Default is [Modifier].
     */
    @Composable
    fun TabBarCell(
        selected: Boolean,
        vertical: Boolean,
        onClick: () -> Unit,
        onFocus: () -> Unit = {},
        modifier: Modifier = Modifier,
    )
}
