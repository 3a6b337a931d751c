/*
 * Builds the CameraOrientationParams for a camera preview from the fold state, crease count,
 * screen rotation and selected camera. compute turns the rotation into a DeviceOrientation, treats
 * a missing camera as a back lens, and passes the work on to shouldMirror and
 * isFrontCameraAvailable. resolveCameraSelection stands apart: it takes an isFrontCameraAvailable
 * result and picks a replacement camera when the current one can no longer be used. The object
 * holds no state, so the calls can be made in any order.
 */
package androidx.compose.ui.camera

import androidx.compose.ui.adaptive.foldcrease.FoldState
import androidx.compose.ui.adaptive.screenorientation.ScreenOrientationInfo

internal object FoldableOrientationHelper {
    fun compute(
        foldState: FoldState,
        creaseCount: Int,
        screenOrientation: ScreenOrientationInfo,
        description: CameraDescription?,
        lockedCaptureOrientation: DeviceOrientation?,
        isFoldable: Boolean? = null,
        availableCameras: List<CameraDescription>? = null,
    ): CameraOrientationParams {
        val deviceOrientation = screenOrientation.toDeviceOrientation()
        val lensDirection = description?.lensDirection ?: CameraLensDirection.BACK

        return CameraOrientationParams(
            shouldMirrorPreview = shouldMirror(lensDirection, foldState, isFoldable),
            deviceOrientation = deviceOrientation,
            isFrontCameraAvailable = isFrontCameraAvailable(foldState, creaseCount, availableCameras),
            lockedCaptureRotationDegrees = lockedCaptureOrientation?.toRotationDegrees(),
        )
    }

    /**
     * The front lens always mirrors. The back lens mirrors only when isFoldable is exactly false
     * and the fold state is folded, so a null isFoldable never mirrors a back lens.
     */
    fun shouldMirror(
        lensDirection: CameraLensDirection,
        foldState: FoldState,
        isFoldable: Boolean?,
    ): Boolean {
        return lensDirection == CameraLensDirection.FRONT ||
            (
                isFoldable == false &&
                    foldState == FoldState.FOLD_STATUS_FOLDED &&
                    lensDirection == CameraLensDirection.BACK
                )
    }

    fun isFrontCameraAvailable(
        foldState: FoldState,
        creaseCount: Int,
        availableCameras: List<CameraDescription>? = null,
    ): Boolean {
        // On a triple fold the answer depends only on the fold state and ignores the camera list.
        // On other devices a null list is treated as available (true), while an empty list gives
        // false.
        return if (isTripleFold(foldState, creaseCount)) {
            !isTripleFoldFrontCameraOccluded(foldState)
        } else {
            availableCameras?.let { hasAvailableFrontCamera(it) } ?: true
        }
    }

    /**
     * Returns null in two cases: when there are no cameras, and when the current camera is still
     * listed and usable, meaning it should be kept. For example, if the current camera is FRONT
     * and the front camera is unavailable, the preferred direction becomes BACK. It then picks the
     * first back camera, or failing that the first camera in the list.
     */
    fun resolveCameraSelection(
        current: CameraDescription?,
        availableCameras: List<CameraDescription>,
        isFrontCameraAvailable: Boolean,
    ): CameraDescription? {
        if (availableCameras.isEmpty()) return null
        // A listed back or external camera is always kept. A front camera is kept only while
        // isFrontCameraAvailable is true.
        if (current != null &&
            availableCameras.any { it.id == current.id } &&
            (current.lensDirection != CameraLensDirection.FRONT || isFrontCameraAvailable)
        ) {
            return null
        }

        val preferredDirection =
            when (current?.lensDirection) {
                CameraLensDirection.FRONT -> {
                    if (isFrontCameraAvailable) CameraLensDirection.FRONT else CameraLensDirection.BACK
                }

                CameraLensDirection.BACK -> {
                    CameraLensDirection.BACK
                }

                else -> {
                    CameraLensDirection.BACK
                }
            }

        return availableCameras.firstOrNull { it.lensDirection == preferredDirection }
            ?: availableCameras.firstOrNull { it.lensDirection == CameraLensDirection.BACK }
            ?: availableCameras.firstOrNull()
    }

    fun hasAvailableFrontCamera(availableCameras: Iterable<CameraDescription>): Boolean {
        return availableCameras.any { it.lensDirection == CameraLensDirection.FRONT }
    }

    fun isTripleFold(
        foldState: FoldState,
        creaseCount: Int,
    ): Boolean {
        // A compound fold state (from FOLD_STATUS_EXPANDED_WITH_SECOND_EXPANDED up), or two or more
        // creases, counts as a triple fold; either signal alone is enough.
        return foldState.value >= FoldState.FOLD_STATUS_EXPANDED_WITH_SECOND_EXPANDED.value || creaseCount >= 2
    }

    /**
     * In these states the front camera counts as unavailable on a triple fold. Any other state,
     * including compound ones, leaves it available.
     */
    fun isTripleFoldFrontCameraOccluded(foldState: FoldState): Boolean {
        return foldState in TRIPLE_FOLD_FRONT_OCCLUDED_STATES
    }
}
