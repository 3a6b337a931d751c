/*
 * Records each item call as PriorityItemData appended to items in call order; the Int overload
 * arrives here already converted to Float.
 */
package androidx.compose.ui.adaptive.displaypriority

import androidx.compose.runtime.Composable

internal class DisplayPriorityScopeImpl : DisplayPriorityScope {
    val items: MutableList<PriorityItemData> = mutableListOf()

    @Composable
    override fun item(
        priority: Float,
        content: @Composable () -> Unit
    ) {
        items.add(PriorityItemData(priority, content))
    }
}
