package androidx.compose.ui.adaptive.grid

/** Named breakpoints used by the Compose grid API. */
enum class GridBreakpoint {
    XS,
    SM,
    MD,
    LG,
    XL,
    XXL,
}
