/*
 * Pairs a current and a target index with an offset fraction that defaults to zero.
 */
package androidx.compose.ui.adaptive.tabs.model

data class TabsAnimationEvent(
    val currentIndex: Int,
    val targetIndex: Int,
    val offsetFraction: Float = 0f,
)
