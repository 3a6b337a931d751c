package androidx.compose.ui.adaptive.foldsplitcontainer

import androidx.compose.ui.adaptive.foldcrease.FoldState
import androidx.compose.ui.adaptive.window.WindowStatusType

/**
 * Current fold and hover state of the window.
 *
 * @param foldStatus The fold state of the device.
 * @param isHoverMode Whether the device is in hover mode.
 * @param appRotation The rotation of the app.
 * @param windowStatusType The type of the window status.
 */
data class HoverModeStatus(
    val foldStatus: FoldState = FoldState.FOLD_STATUS_FOLDED,
    val isHoverMode: Boolean = false,
    val appRotation: Int = 0,
    val windowStatusType: WindowStatusType = WindowStatusType.UNDEFINED
)
