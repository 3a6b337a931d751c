package androidx.compose.ui.adaptive.displaypriority

/**
 * Declaration index of an item together with the layout generation it belongs to.
 */
internal data class DisplayPrioritySlot(
    val index: Int,
    val layoutGeneration: Int,
)
