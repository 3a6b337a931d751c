package androidx.compose.ui.adaptive.folderstack

import androidx.compose.ui.adaptive.foldcrease.FoldState

/**
 * Information about a fold state change.
 *
 * @property foldStatus The fold status.
 */
data class FoldStateChangeInfo(val foldStatus: FoldState = FoldState.FOLD_STATUS_UNKNOWN)
