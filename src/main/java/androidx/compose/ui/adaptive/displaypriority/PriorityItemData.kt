/*
 * Holds one registered slot's priority together with the composable content it renders.
 */
package androidx.compose.ui.adaptive.displaypriority

import androidx.compose.runtime.Composable

data class PriorityItemData(
    val priority: Float,
    val content: @Composable () -> Unit,
)
