/*
 * Pairs a group key with item indices that are kept or dropped together.
 */
package androidx.compose.ui.adaptive.displaypriority

data class DisplayPriorityGroup(
    val groupKey: Int,
    val indices: List<Int>,
)
