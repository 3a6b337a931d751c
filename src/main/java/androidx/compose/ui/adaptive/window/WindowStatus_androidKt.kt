package androidx.compose.ui.adaptive.window

import androidx.compose.runtime.Composable

/**
 * 返回当前窗口状态类型的Composable函数。
 *
 * Android：当前实现返回 [WindowStatusType.UNDEFINED]
 *
 * @return 当前窗口状态类型
 */
@Composable
actual fun getWindowStatus(): WindowStatusType {
    // This is a fixed value, so callers must handle UNDEFINED on Android.
    return WindowStatusType.UNDEFINED
}
