package androidx.compose.ui.adaptive.grid

// Falls back to comparing by order when the previous comparator sees the items as equal.
private class GridOrderThenComparator(private val thenBy: Comparator<PendingGridItem>) :
    Comparator<PendingGridItem> {
    /**
     * Order is only a tie-breaker, and lower order values come first, which keeps the earlier
     * comparator's grouping intact.
     */
    override fun compare(a: PendingGridItem, b: PendingGridItem): Int {
        val previousCompare = thenBy.compare(a, b)
        return if (previousCompare != 0) previousCompare else compareValues(a.order, b.order)
    }
}
