package androidx.compose.ui.adaptive.tabs.model

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Brush

/**
 * Style for the action bar background.
 */
@Immutable
data class BarBackgroundEffect(
    val gradient: Brush? = null,
    val shadow: ShadowEffect? = null,
    val border: BorderEffect? = null
)
