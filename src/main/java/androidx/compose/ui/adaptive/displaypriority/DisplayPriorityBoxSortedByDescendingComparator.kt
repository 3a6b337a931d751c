/*
 * Orders map entries by their Int key, descending, by comparing b's key against a's.
 */
package androidx.compose.ui.adaptive.displaypriority

@Suppress("UNCHECKED_CAST")
class DisplayPriorityBoxSortedByDescendingComparator<T> : Comparator<T> {
    override fun compare(a: T?, b: T?): Int = compareValues(
        (b as Map.Entry<Int, *>).key,
        (a as Map.Entry<Int, *>).key,
    )
}
