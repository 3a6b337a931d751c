package androidx.compose.ui.adaptive.displaypriority

import androidx.compose.runtime.Composable

/**
 * Scope for the content composable of [DisplayPriorityBox]. Register each child with [item] so that
 * priority-based layout can compare order and measure.
 */
interface DisplayPriorityScope {
    /** Registers one slot: [priority] controls retention under tight space; [content] is that slot's UI. */
    @Composable
    fun item(
        priority: Float = 1f,
        content: @Composable () -> Unit
    )

    /** Same as the [Float] overload, with an integer [priority]. */
    @Composable
    fun item(
        priority: Int,
        content: @Composable () -> Unit
    ) {
        // Whole-number priorities are stored as Float, so 2 and 2f rank the same.
        item(priority.toFloat(), content)
    }
}
