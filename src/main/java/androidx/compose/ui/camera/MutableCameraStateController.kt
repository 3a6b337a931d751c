package androidx.compose.ui.camera

/**
 * Extension of [CameraController] that exposes lifecycle-driven state mutations to the code that
 * runs the capture.
 */
interface MutableCameraStateController : CameraController {
    /**
     * Applies a transform to the current value rather than replacing it outright.
     */
    fun updateValue(transform: (CameraValue) -> CameraValue)

    fun isLifecycleReady(): Boolean
}
