package androidx.compose.ui.adaptive.tabs.bar

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.sp

/**
 * Represents a visual style for rendering tab bar cells.
 *
 * This interface allows abstracting how tab items are visually rendered.
 */
interface TabBarStyle {
    /**
     * Composable function that defines how a single tab item is rendered.
     *
     * @param selected Whether this tab is currently selected.
     * @param vertical Whether the tab bar is laid out vertically.
     * @param onClick Action to execute when the tab is clicked.
     * @param onFocus Action to execute when the tab gains focus. Does nothing by default.
     * @param modifier Modifier applied to the cell. Default is [Modifier].
     */
    @Composable
    fun TabBarCell(
        selected: Boolean,
        vertical: Boolean,
        onClick: () -> Unit,
        onFocus: () -> Unit = {},
        modifier: Modifier = Modifier,
    )
}

/**
 * 构造二级导航栏样式。
 *
 * 示例：
 * ```
 * SubTabBar(text = "概览")
 *
 * SubTabBar(
 *     text = "概览",
 *     selectedMode = SelectedMode.BOARD,
 *     board = BoardStyle(
 *         background = ColorPair(Color.Transparent, Color(0xFF1F2937)),
 *         shape = RoundedCornerShape(8.dp),
 *     ),
 * )
 * ```
 *
 * @param text 文案
 * @param selectedMode 选中呈现形态
 * @param indicator 纯指示线样式
 * @param board 分块底板样式
 * @param labelStyle 文案样式
 * @param padding 内容内边距
 * @param id 可选标识
 */
fun SubTabBar(
    text: String,
    selectedMode: SelectedMode = SelectedMode.INDICATOR,
    indicator: IndicatorStyle = IndicatorStyle(),
    board: BoardStyle = BoardStyle(),
    labelStyle: LabelStyle = LabelStyle(),
    padding: PaddingValues = TabBarDefaults.SubTabPadding,
    id: String? = null,
): SubTabBarStyle = SubTabBarStyle(text, selectedMode, indicator, board, labelStyle, padding, id)

/**
 * 构造底部导航栏样式。
 *
 * 示例：
 * ```
 * BottomTabBar(
 *     text = "消息",
 *     icon = { Image(painter = painterResource(R.drawable.ic_msg), contentDescription = null) },
 * )
 *
 * BottomTabBar(
 *     text = "消息",
 *     iconPainter = painterResource(R.drawable.ic_msg),
 *     layoutMode = LayoutMode.HORIZONTAL,
 *     iconStyle = TabBarIconStyle(size = 20.dp),
 * )
 * ```
 *
 * @param text 文案
 * @param icon 图标内容
 * @param layoutMode 图文方向
 * @param verticalAlign 垂直对齐
 * @param iconStyle 图标样式
 * @param labelStyle 文案样式
 * @param padding 内容内边距
 * @param id 可选标识
 * @param symmetricExtensible 横向平分宽 tab 时，允许可扩展对称切槽 item 在其 slot 内均分 extra 宽
 */
fun BottomTabBar(
    text: String,
    icon: @Composable () -> Unit,
    layoutMode: LayoutMode = LayoutMode.VERTICAL,
    verticalAlign: Alignment.Vertical = Alignment.CenterVertically,
    iconStyle: TabBarIconStyle = TabBarIconStyle(),
    labelStyle: LabelStyle = LabelStyle(fontSize = 10.sp),
    padding: PaddingValues = TabBarDefaults.BottomTabPadding,
    id: String? = null,
    symmetricExtensible: Boolean = false,
): BottomTabBarStyle = BottomTabBarStyle(
    text = text,
    icon = icon,
    layoutMode = layoutMode,
    verticalAlign = verticalAlign,
    iconStyle = iconStyle,
    labelStyle = labelStyle,
    padding = padding,
    id = id,
    symmetricExtensible = symmetricExtensible,
)

/**
 * 位图图标版本。
 */
fun BottomTabBar(
    text: String,
    iconPainter: Painter,
    layoutMode: LayoutMode = LayoutMode.VERTICAL,
    verticalAlign: Alignment.Vertical = Alignment.CenterVertically,
    iconStyle: TabBarIconStyle = TabBarIconStyle(),
    labelStyle: LabelStyle = LabelStyle(fontSize = 10.sp),
    padding: PaddingValues = TabBarDefaults.BottomTabPadding,
    id: String? = null,
    symmetricExtensible: Boolean = false,
): BottomTabBarStyle = BottomTabBarStyle(
    text = text,
    iconPainter = iconPainter,
    layoutMode = layoutMode,
    verticalAlign = verticalAlign,
    iconStyle = iconStyle,
    labelStyle = labelStyle,
    padding = padding,
    id = id,
    symmetricExtensible = symmetricExtensible,
)
