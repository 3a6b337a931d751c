package androidx.compose.ui.adaptive.grid

// Orders items by whether an order was configured.
private class GridOrderConfiguredComparator : Comparator<PendingGridItem> {
    /**
     * Booleans compare false before true, so items without a configured order sort ahead of those
     * with one.
     */
    override fun compare(a: PendingGridItem, b: PendingGridItem): Int {
        return compareValues(a.orderConfigured, b.orderConfigured)
    }
}
