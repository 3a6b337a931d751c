package androidx.compose.ui.adaptive.window

import androidx.compose.runtime.Composable

@Composable
actual fun rememberWindowAvoidArea(type: AvoidAreaType): AvoidArea {
    // The type is ignored, so every type gets the same empty, invisible area.
    return AvoidArea.Zero
}
