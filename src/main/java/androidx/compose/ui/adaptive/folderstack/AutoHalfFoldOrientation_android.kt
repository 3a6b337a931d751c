package androidx.compose.ui.adaptive.folderstack

import android.content.pm.ActivityInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.adaptive.foldcrease.FoldState
import androidx.compose.ui.adaptive.foldcrease.findActivity
import androidx.compose.ui.platform.LocalContext

/**
 * Half-fold orientation effect for this platform: the activity's requested orientation is set to
 * landscape while half folded, and the request it had before is restored afterwards.
 */
@Composable
internal actual fun AutoHalfFoldOrientationEffect(autoHalfFold: Boolean, foldState: FoldState) {
    val activity = LocalContext.current.findActivity() ?: return
    val turn = autoHalfFold && isHalfFoldedState(foldState)
    DisposableEffect(activity, turn) {
        if (!turn) return@DisposableEffect onDispose {}
        val previous = activity.requestedOrientation
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        onDispose { activity.requestedOrientation = previous }
    }
}
