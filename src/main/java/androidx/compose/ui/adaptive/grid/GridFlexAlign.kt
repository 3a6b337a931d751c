package androidx.compose.ui.adaptive.grid

/**
 * Alignment settings shared by grid and flex modifiers.
 */
enum class GridFlexAlign {
    /**
     * Distribution modes for grid and flex content.
     */
    Start,
    Center,
    End,
    SpaceBetween,
    SpaceAround,
    SpaceEvenly,
}
