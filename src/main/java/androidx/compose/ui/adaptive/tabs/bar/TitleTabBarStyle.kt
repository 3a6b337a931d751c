/*
 * Supplies the tab bar cell for title-only tabs: a centered, clickable box that shows the title
 * and reports clicks and focus gains to the tab bar.
 */
package androidx.compose.ui.adaptive.tabs.bar

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged

/**
 * The tab bar style of the title-only [TabItem][androidx.compose.ui.adaptive.tabs.TabItem]: its
 * cell shows [title], and the strip highlights the selected one.
 */
class TitleTabBarStyle(val title: @Composable () -> Unit) : TabBarStyle {
    @Composable
    override fun TabBarCell(
        selected: Boolean,
        vertical: Boolean,
        onClick: () -> Unit,
        onFocus: () -> Unit,
        modifier: Modifier,
    ) {
        // The caller's modifier comes first and the padding last, so the click and focus area
        // includes the padding. onFocus runs only when focus is gained, not when it is lost.
        Box(
            modifier
                .onFocusChanged { if (it.isFocused) onFocus() }
                .clickable(onClick = onClick)
                .padding(if (vertical) TabBarDefaults.VerticalSubTabPadding else TabBarDefaults.SubTabPadding),
            contentAlignment = Alignment.Center,
        ) { title() }
    }
}
