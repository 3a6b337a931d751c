package androidx.compose.ui.camera

/**
 * Internal extension of [CameraController] that exposes lifecycle-driven state mutations.
 */
internal interface MutableCameraStateController : CameraController {
    /**
     * Applies a transform to the current value rather than replacing it outright.
     */
    fun updateValue(transform: CameraValue.() -> CameraValue)

    fun isLifecycleReady(): Boolean
}
