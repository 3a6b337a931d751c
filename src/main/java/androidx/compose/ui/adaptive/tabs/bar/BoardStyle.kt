package androidx.compose.ui.adaptive.tabs.bar

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * BottomDock 容器的配置项。
 *
 * @property borderRadius 圆角大小
 * @property backgroundColor 背景颜色，可为 null
 * @property padding 内部边距
 */
@Immutable
data class BoardStyle(
    val borderRadius: Dp = 8.dp,
    val backgroundColor: Color? = null,
    val padding: PaddingValues? = null
)
