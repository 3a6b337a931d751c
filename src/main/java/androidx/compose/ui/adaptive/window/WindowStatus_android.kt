package androidx.compose.ui.adaptive.window

import androidx.compose.runtime.Composable
import androidx.compose.ui.adaptive.foldcrease.findActivity
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext

/**
 * 返回当前窗口状态类型的Composable函数。
 *
 * Android：画中画为 [WindowStatusType.FLOATING]，多窗口为 [WindowStatusType.SPLIT_SCREEN]，
 * 否则为 [WindowStatusType.FULL_SCREEN]；不在 Activity 中时为 [WindowStatusType.UNDEFINED]。
 *
 * @return 当前窗口状态类型
 */
@Composable
actual fun getWindowStatus(): WindowStatusType {
    // A context with no activity behind it reports UNDEFINED.
    val activity = LocalContext.current.findActivity() ?: return WindowStatusType.UNDEFINED
    // Entering or leaving multi-window or picture-in-picture changes the configuration, which
    // recomposes this read.
    LocalConfiguration.current
    // Picture-in-picture also counts as multi-window mode, so it is checked first to report
    // FLOATING.
    return when {
        activity.isInPictureInPictureMode -> WindowStatusType.FLOATING
        activity.isInMultiWindowMode -> WindowStatusType.SPLIT_SCREEN
        else -> WindowStatusType.FULL_SCREEN
    }
}
