package androidx.compose.ui.adaptive.folderstack

import androidx.compose.runtime.Composable
import androidx.compose.ui.adaptive.foldcrease.FoldState

/**
 * While [autoHalfFold] is set and [foldState] is half folded, turns the window to landscape; its
 * former orientation comes back afterwards.
 */
@Composable
internal expect fun AutoHalfFoldOrientationEffect(autoHalfFold: Boolean, foldState: FoldState)
