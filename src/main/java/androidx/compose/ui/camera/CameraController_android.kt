package androidx.compose.ui.camera

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.adaptive.foldcrease.FoldCreaseArea
import androidx.compose.ui.adaptive.screenorientation.ScreenOrientationInfo
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * The library's [CameraController] on Android: the cameras come from the platform's
 * [CameraManager], and [value] is Compose state, so reading it in a composition observes it.
 */
class AndroidCameraController(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
) : MutableCameraStateController {
    /**
     * Only updateValue writes this state, because the setter is private.
     */
    override var value: CameraValue by mutableStateOf(CameraValue())
        private set

    /**
     * The transform gets the current value, and its result replaces that value whole.
     */
    override fun updateValue(transform: (CameraValue) -> CameraValue) {
        value = transform(value)
    }

    /**
     * STARTED or RESUMED counts as ready; CREATED does not.
     */
    override fun isLifecycleReady(): Boolean =
        lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    /**
     * Reads the device's cameras and selects one, keeping the current camera while it is listed
     * and usable.
     */
    override fun initialize() {
        // A lens that does not report front facing counts as BACK, including a missing value.
        val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val cameras = manager.cameraIdList.map { id ->
            val facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING)
            val direction =
                if (facing == CameraCharacteristics.LENS_FACING_FRONT) CameraLensDirection.FRONT else CameraLensDirection.BACK
            CameraDescription(id, direction)
        }
        // When no camera is resolved, the current description is kept, even if null.
        updateValue { cameraValue ->
            val selected = FoldableOrientationHelper.resolveCameraSelection(
                cameraValue.description, cameras, cameraValue.isFrontCameraAvailable,
            )
            cameraValue.copy(isInitialized = true, availableCameras = cameras, description = selected ?: cameraValue.description)
        }
    }

    /**
     * Takes the fold posture and screen orientation (from `rememberFoldCreaseArea()` and
     * `rememberScreenOrientationInfo()`), keeps the device orientation and front camera
     * availability current, and returns how the preview is to be oriented. When the front camera in
     * use is lost, another camera is selected and the error is recorded.
     */
    fun updateDeviceState(
        foldCreaseArea: FoldCreaseArea,
        screenOrientation: ScreenOrientationInfo,
    ): CameraOrientationParams {
        val params = FoldableOrientationHelper.compute(
            foldState = foldCreaseArea.state,
            creaseCount = foldCreaseArea.creases.size,
            screenOrientation = screenOrientation,
            description = value.description,
            lockedCaptureOrientation = value.lockedCaptureOrientation,
            isFoldable = foldCreaseArea.isFoldable,
            // Before initialize there is no camera list, and the front camera counts as available.
            availableCameras = value.availableCameras.takeIf { value.isInitialized },
        )
        // Device orientation and front availability are stored on every call, even when the camera
        // is switched below.
        updateValue { cameraValue ->
            cameraValue.copy(deviceOrientation = params.deviceOrientation, isFrontCameraAvailable = params.isFrontCameraAvailable)
        }
        val current = value.description
        // Only a front camera that becomes unavailable is replaced; a back camera is never changed
        // here.
        if (current?.lensDirection == CameraLensDirection.FRONT && !params.isFrontCameraAvailable) {
            // The selection is resolved as if no front camera were available, and its result, null
            // included, replaces the description.
            val selected = FoldableOrientationHelper.resolveCameraSelection(current, value.availableCameras, false)
            updateValue { cameraValue -> cameraValue.copy(description = selected) }
            // This runs after the new selection is stored.
            failFrontCameraUnavailable()
        }
        return params
    }
}
