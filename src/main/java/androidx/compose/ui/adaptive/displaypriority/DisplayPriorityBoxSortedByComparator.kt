/*
 * Orders Pair values ascending by their Int first component, casting each argument to Pair.
 */
package androidx.compose.ui.adaptive.displaypriority

@Suppress("UNCHECKED_CAST")
class DisplayPriorityBoxSortedByComparator<T> : Comparator<T> {
    override fun compare(a: T?, b: T?): Int = compareValues(
        (a as Pair<Int, *>).first,
        (b as Pair<Int, *>).first,
    )
}
