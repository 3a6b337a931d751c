package androidx.compose.ui.adaptive.tabs.bar

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Whether a tab should fill its cell width. Defaults to false.
 */
val LocalTabBarFillCellWidth: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf<Boolean> { false }
