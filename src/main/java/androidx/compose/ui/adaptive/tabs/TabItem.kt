/*
 * Holds one tab's key, tab-bar style, content, optional show/hide callbacks and edge colors. As a
 * data class, its equality and copy cover all of these properties.
 */
package androidx.compose.ui.adaptive.tabs

import androidx.compose.runtime.Composable
import androidx.compose.ui.adaptive.tabs.bar.TabBarStyle
import androidx.compose.ui.adaptive.tabs.bar.TitleTabBarStyle
import androidx.compose.ui.graphics.Color

/**
 * Tab item.
 *
 * @param key Identifier of this tab (default: [Unit]).
 * @param tabBar Tab-bar slot style.
 */
data class TabItem(
    val key: Any = Unit,
    val tabBar: TabBarStyle,
    val content: @Composable () -> Unit,
    val onWillShow: (() -> Unit)? = null,
    val onWillHide: (() -> Unit)? = null,
    val contentEdgeGlowColor: Color? = null,
    val contentEdgeFadePageColor: Color? = null,
) {
    @Deprecated(
        message = "Use TabItem(key, tabBar, content) with SubTabBarStyle / BottomTabBarStyle",
        replaceWith = ReplaceWith(
            "TabItem(tabBar = SubTabBar(label = { /* title */ }), content = content)",
            "androidx.compose.ui.adaptive.tabs.bar.SubTabBar",
        ),
    )
    /**
     * Wraps the title in a TitleTabBarStyle. The key stays Unit and every callback and color stays
     * null, so tabs built this way all share the same key.
     */
    constructor(
        title: @Composable () -> Unit,
        content: @Composable () -> Unit,
    ) : this(
        tabBar = TitleTabBarStyle(title),
        content = content,
    )
}
