package androidx.compose.ui.camera

/**
 * Parameters describing how the camera preview should be oriented relative to the device.
 */
public data class CameraOrientationParams(
    val shouldMirrorPreview: Boolean,
    val deviceOrientation: DeviceOrientation,
    val isFrontCameraAvailable: Boolean,
    val lockedCaptureRotationDegrees: Int? = null,
)
