/*
 * Models screen orientation as a landscape flag plus a rotation angle, with four preset values and
 * a composable that each platform supplies to report the current one.
 */
package androidx.compose.ui.adaptive.screenorientation

/**
 * Logical screen orientation state.
 */
data class ScreenOrientationInfo(
    val isLandscape: Boolean = false,
    val rotationDegrees: Int = 0
) {
    /**
     * Presets pair the flag with the angle: 0 and 180 are portrait, 90 and 270 are landscape.
     */
    companion object {
        val Portrait = ScreenOrientationInfo(isLandscape = false, rotationDegrees = 0)
        val PortraitUpsideDown = ScreenOrientationInfo(isLandscape = false, rotationDegrees = 180)
        val LandscapeLeft = ScreenOrientationInfo(isLandscape = true, rotationDegrees = 90)
        val LandscapeRight = ScreenOrientationInfo(isLandscape = true, rotationDegrees = 270)
    }
}

/**
 * Returns the current screen orientation, updated when the configuration changes.
 */
@androidx.compose.runtime.Composable
expect fun rememberScreenOrientationInfo(): ScreenOrientationInfo
