package androidx.compose.ui.adaptive.tabs.bar

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 指示条配置项
 *
 * @property color        指示条颜色
 * @property height       指示条高度
 * @property width        指示条宽度
 * @property borderRadius 指示条圆角
 */
@Immutable
data class IndicatorStyle(
    val color: Color = TabBarDefaults.IndicatorColor,
    val height: Dp = 2.dp,
    val width: Dp = 0.dp,
    val borderRadius: Dp = 0.dp,
    /** 指示条顶部间距 */
    val marginTop: Dp = 8.dp
)
