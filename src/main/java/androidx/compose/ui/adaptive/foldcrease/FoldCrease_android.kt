package androidx.compose.ui.adaptive.foldcrease

import androidx.compose.runtime.Composable

/**
 * Returns [FoldCreaseArea.Zero].
 */
@Composable
public fun rememberFoldCreaseArea(): FoldCreaseArea {
    // Always returns the same shared Zero instance, whatever the device.
    return FoldCreaseArea.Zero
}
