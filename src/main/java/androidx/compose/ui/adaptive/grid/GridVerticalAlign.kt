package androidx.compose.ui.adaptive.grid

/**
 * How a grid item is positioned vertically along the cross axis of its row.
 */
enum class GridVerticalAlign {
    /** Top of the row. */
    Start,

    /** Centre of the row. */
    Center,

    /** Bottom of the row. */
    End,

    /** Stretch the item to fill the row's cross-axis size. */
    Stretch,
}
