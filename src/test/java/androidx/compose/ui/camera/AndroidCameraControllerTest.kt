/*
 * Tests AndroidCameraController against two Robolectric shadow cameras, back "0" and front "1". A
 * hand-driven lifecycle owner lets a test control when the lifecycle counts as ready. The tests
 * call the begin, finish and fail steps for pictures, video, image streams and flash directly,
 * then check the CameraValue each step leaves behind. Refused begin calls throw a CameraException
 * whose code code() extracts. updateDeviceState feeds fold and orientation changes that choose the
 * camera, the mirroring and the recording orientation. The last test checks
 * FoldableOrientationHelper and the orientation JSON on their own.
 */
package androidx.compose.ui.camera

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import androidx.compose.ui.adaptive.foldcrease.CreaseRegion
import androidx.compose.ui.adaptive.foldcrease.FoldCreaseArea
import androidx.compose.ui.adaptive.foldcrease.FoldState
import androidx.compose.ui.adaptive.screenorientation.ScreenOrientationInfo
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics

@RunWith(RobolectricTestRunner::class)
class AndroidCameraControllerTest {
    /**
     * createUnsafe builds a registry without main-thread checks, so the test can set states
     * directly. The registry starts below STARTED.
     */
    private val owner = object : LifecycleOwner {
        override val lifecycle = LifecycleRegistry.createUnsafe(this)
    }
    private lateinit var camera: AndroidCameraController
    private val back = CameraDescription("0", CameraLensDirection.BACK)
    private val front = CameraDescription("1", CameraLensDirection.FRONT)

    @Before
    fun twoShadowCameras() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        for ((id, facing) in listOf("0" to CameraCharacteristics.LENS_FACING_BACK, "1" to CameraCharacteristics.LENS_FACING_FRONT)) {
            val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
            shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing)
            shadowOf(manager).addCamera(id, characteristics)
        }
        camera = AndroidCameraController(context, owner)
    }

    /**
     * Runs a block that must throw CameraException and returns its code, so a test can compare it
     * to an error constant.
     */
    private fun code(block: () -> Unit) = assertThrows(CameraException::class.java, block).code

    @Test
    fun initializeReadsTheCamerasAndSelectsTheBackOne() {
        // The lifecycle is not ready until the owner reaches STARTED.
        assertFalse(camera.isLifecycleReady())
        owner.lifecycle.currentState = Lifecycle.State.STARTED
        assertTrue(camera.isLifecycleReady())
        camera.initialize()
        assertTrue(camera.value.isInitialized)
        // The cameras are listed in registration order, and the back camera is selected.
        assertEquals(listOf(back, front), camera.value.availableCameras)
        assertEquals(back, camera.value.description)
    }

    @Test
    fun takePictureIsRefusedBeforeInitializeAndWhileInProgress() {
        // Before initialize a picture is refused, and the refusal also flags an error in the
        // value.
        assertEquals(CAMERA_ERROR_TAKE_PICTURE_NOT_READY, code { camera.beginTakePictureOrThrow() })
        assertTrue(camera.value.hasError)
        camera.initialize()
        camera.beginTakePictureOrThrow()
        assertTrue(camera.value.isTakingPicture)
        assertEquals(CAMERA_ERROR_TAKE_PICTURE_IN_PROGRESS, code { camera.beginTakePictureOrThrow() })
        camera.finishTakePictureSuccess()
        // A successful picture returns the value to the plain initialized state, with the earlier
        // error cleared.
        assertEquals(CameraValue(isInitialized = true, availableCameras = listOf(back, front), description = back), camera.value)

        camera.beginTakePictureOrThrow()
        // failTakePicture returns the exception rather than throwing it, and stores the message in
        // the value.
        assertEquals(CAMERA_ERROR_TAKE_PICTURE_FAILED, camera.failTakePicture("lens busy").code)
        assertFalse(camera.value.isTakingPicture)
        assertEquals("lens busy", camera.value.errorMessage)
    }

    @Test
    fun recordingKeepsTheOrientationItStartedIn() {
        assertEquals(CAMERA_ERROR_VIDEO_RECORDING_NOT_READY, code { camera.beginStartVideoRecordingOrThrow() })
        camera.initialize()
        // The device orientation is LandscapeLeft when the recording starts.
        camera.updateDeviceState(FoldCreaseArea.Zero, ScreenOrientationInfo.LandscapeLeft)
        camera.beginStartVideoRecordingOrThrow()
        camera.finishStartVideoRecording()
        assertEquals(CAMERA_ERROR_VIDEO_RECORDING_IN_PROGRESS, code { camera.beginStartVideoRecordingOrThrow() })
        camera.finishPauseVideoRecording()
        assertTrue(camera.value.isVideoPaused)
        camera.updateDeviceState(FoldCreaseArea.Zero, ScreenOrientationInfo.Portrait)
        // The device turned to Portrait while paused, but the resumed recording keeps
        // LANDSCAPE_LEFT.
        camera.finishResumeVideoRecording()
        assertEquals(DeviceOrientation.LANDSCAPE_LEFT, camera.value.recordingOrientation)
        // A failed pause or resume leaves the recording running.
        assertEquals(CAMERA_ERROR_CAMERA_CONTROL, camera.failVideoRecordingControl("no pause").code)
        assertTrue(camera.value.isRecordingVideo)
        camera.finishStopVideoRecordingSuccess()
        assertFalse(camera.value.isRecordingVideo)
        // Stopping clears the recording orientation and marks that a video exists.
        assertEquals(null, camera.value.recordingOrientation)
        assertTrue(camera.value.hasRecordedVideo)

        // A locked capture orientation wins over the device's.
        camera.updateValue { it.copy(lockedCaptureOrientation = DeviceOrientation.PORTRAIT_DOWN) }
        camera.beginStartVideoRecordingOrThrow()
        camera.finishStartVideoRecording()
        assertEquals(DeviceOrientation.PORTRAIT_DOWN, camera.value.recordingOrientation)
    }

    @Test
    fun imageStreamAndFlashFailures() {
        camera.initialize()
        camera.beginStartImageStreamOrThrow()
        assertEquals(CAMERA_ERROR_IMAGE_STREAM_ALREADY_ACTIVE, code { camera.beginStartImageStreamOrThrow() })
        camera.finishStopImageStreamSuccess()
        // Puts the controller straight into a recording state, during which a stream start is
        // refused.
        camera.finishStartVideoRecording()
        // No stream while a video records.
        assertEquals(CAMERA_ERROR_IMAGE_STREAM_NOT_READY, code { camera.beginStartImageStreamOrThrow() })
        assertFalse(camera.value.isStreamingImages)

        // Returns the not-ready flash error without throwing, and records its message and the
        // error flag.
        assertEquals(CAMERA_ERROR_SET_FLASH_MODE_NOT_READY, camera.failSetFlashModeNotReady("no flash").code)
        assertEquals("no flash", camera.value.errorMessage)
        assertTrue(camera.value.hasError)
    }

    @Test
    fun losingTheFrontCameraOnATripleFoldReselectsAndRecordsTheError() {
        camera.initialize()
        camera.updateValue { it.copy(description = front) }
        // Two crease regions make this a triple fold.
        val twoCreases = FoldCreaseArea(FoldState.FOLD_STATUS_FOLDED, listOf(CreaseRegion(), CreaseRegion()), true)
        val params = camera.updateDeviceState(twoCreases, ScreenOrientationInfo.Portrait)
        // Folded in portrait, the front camera stays usable, and mirroring is on with orientation
        // PORTRAIT_UP.
        assertEquals(CameraOrientationParams(true, DeviceOrientation.PORTRAIT_UP, true), params)
        assertEquals(front, camera.value.description)

        // Expanding the triple fold makes the front camera unavailable. Selection falls back to
        // the back camera, the new orientation is recorded and an error is flagged.
        camera.updateDeviceState(twoCreases.copy(state = FoldState.FOLD_STATUS_EXPANDED), ScreenOrientationInfo.LandscapeRight)
        assertFalse(camera.value.isFrontCameraAvailable)
        assertEquals(back, camera.value.description)
        assertEquals(DeviceOrientation.LANDSCAPE_RIGHT, camera.value.deviceOrientation)
        assertTrue(camera.value.hasError)
    }

    @Test
    fun foldableRules() {
        val helper = FoldableOrientationHelper
        // Mirroring is expected for the front lens when expanded with true, for the back lens when
        // folded with false, and not for the back lens with null.
        assertTrue(helper.shouldMirror(CameraLensDirection.FRONT, FoldState.FOLD_STATUS_EXPANDED, true))
        assertTrue(helper.shouldMirror(CameraLensDirection.BACK, FoldState.FOLD_STATUS_FOLDED, false))
        assertFalse(helper.shouldMirror(CameraLensDirection.BACK, FoldState.FOLD_STATUS_FOLDED, null))
        // A compound state is a triple fold; the camera list is not consulted there.
        assertFalse(helper.isFrontCameraAvailable(FoldState.FOLD_STATUS_HALF_FOLDED, 2, listOf(front)))
        assertTrue(helper.isFrontCameraAvailable(FoldState.FOLD_STATUS_EXPANDED_WITH_SECOND_EXPANDED, 0, listOf(back)))
        assertFalse(helper.isFrontCameraAvailable(FoldState.FOLD_STATUS_EXPANDED, 1, listOf(back)))
        // When the front camera is unavailable and back is already selected, no new selection is
        // returned.
        assertEquals(null, helper.resolveCameraSelection(back, listOf(back, front), false))
        // A front camera whose id is missing from the list resolves to the listed front camera.
        // With nothing selected, the listed front camera is chosen.
        assertEquals(front, helper.resolveCameraSelection(CameraDescription("gone", CameraLensDirection.FRONT), listOf(back, front), true))
        assertEquals(front, helper.resolveCameraSelection(null, listOf(front), true))

        // With no capture rotation given, the JSON holds only the mirror flag. LANDSCAPE_RIGHT
        // converts to 270 degrees, which appears as captureRotation.
        assertEquals("{\"mirror\":true}", CameraOrientationParams(true, DeviceOrientation.PORTRAIT_UP, true).toOrientationJson())
        assertEquals("{\"mirror\":false,\"captureRotation\":270}",
            CameraOrientationParams(false, DeviceOrientation.PORTRAIT_UP, true, DeviceOrientation.LANDSCAPE_RIGHT.toRotationDegrees()).toOrientationJson())
        assertEquals(DeviceOrientation.PORTRAIT_DOWN, ScreenOrientationInfo.PortraitUpsideDown.toDeviceOrientation())
        // A ScreenOrientationInfo built from true and 45 maps to PORTRAIT_UP.
        assertEquals(DeviceOrientation.PORTRAIT_UP, ScreenOrientationInfo(true, 45).toDeviceOrientation())
    }
}
