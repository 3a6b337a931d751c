/*
 * Two choices of reference for GridBreakpoints, which defaults to WindowSize.
 */
package androidx.compose.ui.adaptive.grid

enum class GridBreakpointsReference {
    WindowSize,
    ContainerSize,
}
