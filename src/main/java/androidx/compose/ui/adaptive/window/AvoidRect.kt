/*
 * Holds one window edge band in pixels; all zeros means no band.
 */
package androidx.compose.ui.adaptive.window

data class AvoidRect(
    val left: Int = 0,
    val top: Int = 0,
    val width: Int = 0,
    val height: Int = 0
)
