package androidx.compose.ui.adaptive.folderstack

import androidx.compose.ui.adaptive.foldcrease.FoldState
import androidx.compose.ui.adaptive.window.WindowStatusType

/**
 * Data class containing comprehensive information for Hover mode state changes.
 *
 * This data class encapsulates all state change information, including fold status, hover mode
 * state, application rotation and window status type, providing complete status snapshot
 * for callback functions.
 *
 * @property foldStatus Fold status representing the current fold state of the foldable device.
 *   Defaults to [FoldState.FOLD_STATUS_UNKNOWN].
 * @property isHoverMode Whether currently in Hover mode state, true indicates in Hover mode, false
 *   indicates in normal non-Hover mode. Defaults to false.
 * @property appRotation Current display rotation. Defaults to 0.
 * @property windowStatusType Current window status type. Defaults to [WindowStatusType.UNDEFINED].
 */
data class HoverStatusChangeInfo(
    val foldStatus: FoldState = FoldState.FOLD_STATUS_UNKNOWN,
    val isHoverMode: Boolean = false,
    val appRotation: Int = 0,
    val windowStatusType: WindowStatusType = WindowStatusType.UNDEFINED,
)
