package androidx.compose.ui.adaptive.folderstack

import androidx.compose.runtime.Composable
import androidx.compose.ui.adaptive.foldcrease.FoldState

/**
 * Half-fold orientation effect for this platform. Currently a no-op.
 */
@Composable
internal actual fun AutoHalfFoldOrientationEffect(autoHalfFold: Boolean, foldState: FoldState) {}
