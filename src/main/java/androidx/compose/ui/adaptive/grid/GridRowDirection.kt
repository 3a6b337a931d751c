package androidx.compose.ui.adaptive.grid

/**
 * 网格列排列的行方向。决定列在物理水平轴上从哪端开始堆叠。
 */
enum class GridRowDirection {
    /** 从左到右排列。 */
    Row,

    /** 从右到左排列：首列位于物理最右。 */
    RowReverse,
}
