/*
 * Clamps a width into a range, checking the minimum first so that it wins if the bounds cross.
 */
package androidx.compose.ui.adaptive.sidebar.internal.utils

import androidx.compose.ui.unit.Dp

object WidthConstraints {
    
    fun constrain(width: Dp, minWidth: Dp, maxWidth: Dp): Dp {
        return when {
            width < minWidth -> minWidth
            width > maxWidth -> maxWidth
            else -> width
        }
    }
}
