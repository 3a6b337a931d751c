package androidx.compose.ui.adaptive.grid

// Falls back to comparing by index when the previous comparator sees the items as equal.
private class GridIndexThenComparator(private val thenBy: Comparator<PendingGridItem>) :
    Comparator<PendingGridItem> {
    /**
     * Index is the final tie-breaker, so items that match on every earlier key keep their source
     * position.
     */
    override fun compare(a: PendingGridItem, b: PendingGridItem): Int {
        val previousCompare = thenBy.compare(a, b)
        return if (previousCompare != 0) previousCompare else compareValues(a.index, b.index)
    }
}
