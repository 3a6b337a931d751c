package androidx.compose.ui.adaptive.tabs

import androidx.compose.runtime.Composable
import androidx.compose.ui.adaptive.tabs.bar.TabBarStyle

/** DSL scope for declaring tab items. */
class TabsScope internal constructor() {

    /**
     * Filled in declaration order, so tab order matches the order of tab calls.
     */
    private val items = mutableListOf<TabItem>()

    fun tab(
        key: Any = Unit,
        tabBar: TabBarStyle,
        onWillShow: (() -> Unit)? = null,
        onWillHide: (() -> Unit)? = null,
        content: @Composable () -> Unit,
    ) {
        // Edge colors are not exposed here and stay null for tabs declared through this scope.
        items.add(
            TabItem(
                key = key,
                tabBar = tabBar,
                content = content,
                onWillShow = onWillShow,
                onWillHide = onWillHide,
            ),
        )
    }

    /**
     * Returns a copy, so later tab calls do not change a list already built.
     */
    internal fun build(): List<TabItem> = items.toList()
}
