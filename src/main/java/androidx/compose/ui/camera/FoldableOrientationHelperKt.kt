/*
 * Top-level extensions that convert between rotation degrees and DeviceOrientation in both
 * directions, hold the set of fold states that hide the front camera on a triple fold, and write
 * orientation parameters as a small JSON object built by hand.
 */
@file:JvmName("FoldableOrientationHelperKt")

package androidx.compose.ui.camera

import androidx.compose.ui.adaptive.foldcrease.FoldState
import androidx.compose.ui.adaptive.screenorientation.ScreenOrientationInfo

internal val TRIPLE_FOLD_FRONT_OCCLUDED_STATES: Set<FoldState> =
    setOf(
        FoldState.FOLD_STATUS_EXPANDED,
        FoldState.FOLD_STATUS_HALF_FOLDED,
    )

/**
 * This is the inverse of toDeviceOrientation for the four exact multiples of 90.
 */
fun DeviceOrientation.toRotationDegrees(): Int {
    return when (this) {
        DeviceOrientation.PORTRAIT_UP -> 0
        DeviceOrientation.LANDSCAPE_LEFT -> 90
        DeviceOrientation.PORTRAIT_DOWN -> 180
        DeviceOrientation.LANDSCAPE_RIGHT -> 270
    }
}

/**
 * Serialize [CameraOrientationParams] to a JSON string.
 */
public fun CameraOrientationParams.toOrientationJson(): String =
    buildString {
        append('{')
        append("\"mirror\":").append(shouldMirrorPreview)
        // The key is left out when the value is null, giving {"mirror":true}. A locked value of 90
        // gives {"mirror":false,"captureRotation":90}.
        lockedCaptureRotationDegrees?.let { degrees ->
            append(',')
            append("\"captureRotation\":").append(degrees)
        }
        append('}')
    }

/**
 * Convert [ScreenOrientationInfo] rotation degrees to [DeviceOrientation].
 */
fun ScreenOrientationInfo.toDeviceOrientation(): DeviceOrientation {
    // Any value outside 0, 90, 180 or 270, such as 45 or -90, falls back to PORTRAIT_UP. A round
    // trip through toRotationDegrees therefore keeps only those four values.
    return when (rotationDegrees) {
        0 -> DeviceOrientation.PORTRAIT_UP
        90 -> DeviceOrientation.LANDSCAPE_LEFT
        180 -> DeviceOrientation.PORTRAIT_DOWN
        270 -> DeviceOrientation.LANDSCAPE_RIGHT
        else -> DeviceOrientation.PORTRAIT_UP
    }
}
