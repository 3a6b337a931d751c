package androidx.compose.ui.adaptive.tabs.bar

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Tab 样式默认值。
 *
 * 指示条、标签与图标在未选 / 选中态下的颜色，以及各类 Tab 的内边距与间距。
 */
object TabBarDefaults {
    /** 指示条色 */
    val IndicatorColor = Color(0xFF007DFF)

    // —— 未选标签态 ——
    /** 未选标签态文本色 */
    val LabelUnselectedColor = Color(0x99182431)

    /** 选中标签态强调色 */
    val LabelSelectedColor = Color(0xFF007DFF)

    /** 未选图标/角标色 */
    val IconUnselectedColor = Color(0x33182431)

    /** 选中图标/角标色（与 [LabelSelectedColor] 相同） */
    val IconSelectedColor = Color(0xFF007DFF)

    /**
     * 子 Tab 内边距：水平 16、竖直 8。
     */
    val SubTabPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)

    /**
     * 竖排子 Tab 内边距：水平 8、竖直 10。
     */
    val VerticalSubTabPadding = PaddingValues(horizontal = 8.dp, vertical = 10.dp)

    /**
     * Bottom tabs use a uniform 4 dp inset on every side, tighter than SubTabPadding's 16 by 8,
     * leaving room for icon plus label.
     */
    val BottomTabPadding = PaddingValues(horizontal = 4.dp, vertical = 4.dp)

    /** 底部竖排：icon 与 label 间距 */
    val BottomIconTextSpacingVertical = 4.dp

    /** 底部横排：icon 与 label 间距 */
    val BottomIconTextSpacingHorizontal = 4.dp

    /**
     * 底部 Tab 对称延展时额外预留的内边距。
     */
    val SymmetricExtensibleExtraPadding = 6.dp
}
