/*
 * Defines string error codes and extension helpers that move a shared CameraValue through the
 * picture, video-recording and image-stream lifecycles on MutableCameraStateController. The begin
 * helpers check the current value and throw before any camera work starts. The finish helpers
 * write the success state. The fail helpers record hasError and errorMessage, then return a
 * CameraException for the caller to throw. Every state change goes through updateValue with a copy
 * that sets only the named fields. A caller is expected to call begin before the operation, then
 * exactly one finish or fail after it.
 */
package androidx.compose.ui.camera

/**
 * These codes are the strings callers can match on, while the message texts vary with the default
 * or caller-supplied argument.
 */
const val CAMERA_ERROR_NOT_INITIALIZED = "camera-not-initialized"

const val CAMERA_ERROR_TAKE_PICTURE_IN_PROGRESS = "take-picture-in-progress"

const val CAMERA_ERROR_TAKE_PICTURE_NOT_READY = "take-picture-not-ready"

const val CAMERA_ERROR_TAKE_PICTURE_FAILED = "take-picture-failed"

const val CAMERA_ERROR_VIDEO_RECORDING_IN_PROGRESS = "video-recording-in-progress"

const val CAMERA_ERROR_VIDEO_RECORDING_NOT_READY = "video-recording-not-ready"

const val CAMERA_ERROR_VIDEO_RECORDING_NOT_ACTIVE = "video-recording-not-active"

const val CAMERA_ERROR_VIDEO_RECORDING_ALREADY_PAUSED = "video-recording-already-paused"

const val CAMERA_ERROR_VIDEO_RECORDING_NOT_PAUSED = "video-recording-not-paused"

const val CAMERA_ERROR_START_VIDEO_RECORDING_FAILED = "start-video-recording-failed"

const val CAMERA_ERROR_STOP_VIDEO_RECORDING_FAILED = "stop-video-recording-failed"

const val CAMERA_ERROR_IMAGE_STREAM_ALREADY_ACTIVE = "image-stream-already-active"

const val CAMERA_ERROR_IMAGE_STREAM_NOT_READY = "image-stream-not-ready"

const val CAMERA_ERROR_IMAGE_STREAM_NOT_ACTIVE = "image-stream-not-active"

const val CAMERA_ERROR_START_IMAGE_STREAM_FAILED = "start-image-stream-failed"

const val CAMERA_ERROR_STOP_IMAGE_STREAM_FAILED = "stop-image-stream-failed"

const val CAMERA_ERROR_SET_FLASH_MODE_NOT_READY = "set-flash-mode-not-ready"

const val CAMERA_ERROR_SET_FLASH_MODE_FAILED = "set-flash-mode-failed"

const val CAMERA_ERROR_CAMERA_CONTROL = "camera-control-error"

const val CAMERA_ERROR_FRONT_UNAVAILABLE = "camera-front-unavailable"

/**
 * Unlike the other fail helpers, this one takes no controller and changes no state; it only builds
 * the exception for the caller to throw.
 */
fun failCameraNotInitialized(
    message: String =
        "Call CameraController.initialize() before using the camera.",
): CameraException = CameraException(
    code = CAMERA_ERROR_NOT_INITIALIZED,
    message = message,
)

/**
 * Only the error fields change, so any capture, recording or stream flags stay as they were.
 */
fun MutableCameraStateController.failFrontCameraUnavailable(
    message: String = "Front camera is unavailable in the current fold state.",
): CameraException {
    updateValue { cameraValue ->
        cameraValue.copy(
            hasError = true,
            errorMessage = message,
        )
    }
    return CameraException(
        code = CAMERA_ERROR_FRONT_UNAVAILABLE,
        message = message,
    )
}

/**
 * Returns the locked capture orientation if one is set, otherwise the current device orientation;
 * with no lock and the device in orientation X, the result is X.
 */
fun CameraValue.resolvePreviewPauseOrientation(): DeviceOrientation {
    return lockedCaptureOrientation ?: deviceOrientation
}

/**
 * Resolves the same way as the preview-pause helper. finishStartVideoRecording uses it for its
 * snapshot, and finishPauseVideoRecording and finishResumeVideoRecording use it as a fallback.
 */
fun CameraValue.resolveRecordingOrientation(): DeviceOrientation {
    return lockedCaptureOrientation ?: deviceOrientation
}

/**
 * The in-progress check comes first, so a second call during a capture throws without touching
 * state and the running capture keeps isTakingPicture set. The not-initialized path goes through
 * failTakePictureNotReady, which writes the error state before throwing.
 */
fun MutableCameraStateController.beginTakePictureOrThrow() {
    if (value.isTakingPicture) {
        throw CameraException(
            code = CAMERA_ERROR_TAKE_PICTURE_IN_PROGRESS,
            message = "A picture capture is already in progress.",
        )
    }

    if (!value.isInitialized) {
        throw failTakePictureNotReady()
    }

    // Marks the capture as running and clears any earlier error, so a stale message does not
    // outlive a new attempt.
    updateValue { cameraValue ->
        cameraValue.copy(
            isTakingPicture = true,
            hasError = false,
            errorMessage = null,
        )
    }
}

fun MutableCameraStateController.finishTakePictureSuccess() {
    updateValue { cameraValue ->
        cameraValue.copy(
            isTakingPicture = false,
            hasError = false,
            errorMessage = null,
        )
    }
}

/**
 * Clears isTakingPicture as well as setting the error, so a later beginTakePictureOrThrow is not
 * blocked by the in-progress check.
 */
fun MutableCameraStateController.failTakePictureNotReady(
    message: String =
        "Camera is not ready. Open preview and grant camera permission first.",
): CameraException {
    updateValue { cameraValue ->
        cameraValue.copy(
            isTakingPicture = false,
            hasError = true,
            errorMessage = message,
        )
    }

    return CameraException(
        code = CAMERA_ERROR_TAKE_PICTURE_NOT_READY,
        message = message,
    )
}

/**
 * The cause is passed through to the exception so the underlying failure stays attached.
 */
fun MutableCameraStateController.failTakePicture(
    message: String,
    cause: Throwable? = null,
): CameraException {
    updateValue { cameraValue ->
        cameraValue.copy(
            isTakingPicture = false,
            hasError = true,
            errorMessage = message,
        )
    }

    return CameraException(
        code = CAMERA_ERROR_TAKE_PICTURE_FAILED,
        message = message,
        cause = cause,
    )
}

/**
 * Unlike the picture helper, this only clears errors and does not set isRecordingVideo; that flag
 * is set in finishStartVideoRecording. Until then, a second call passes the in-progress check.
 */
fun MutableCameraStateController.beginStartVideoRecordingOrThrow() {
    if (value.isRecordingVideo) {
        throw CameraException(
            code = CAMERA_ERROR_VIDEO_RECORDING_IN_PROGRESS,
            message = "A video recording is already in progress.",
        )
    }

    if (!value.isInitialized) {
        throw failVideoRecordingNotReady()
    }

    updateValue { cameraValue ->
        cameraValue.copy(
            hasError = false,
            errorMessage = null,
        )
    }
}

/**
 * Snapshots the orientation at start, meaning the locked orientation if set, otherwise the device
 * orientation. hasRecordedVideo is set here and no helper in this file resets it.
 */
fun MutableCameraStateController.finishStartVideoRecording() {
    updateValue { cameraValue ->
        cameraValue.copy(
            hasRecordedVideo = true,
            isRecordingVideo = true,
            isVideoPaused = false,
            hasError = false,
            errorMessage = null,
            recordingOrientation = cameraValue.resolveRecordingOrientation(),
        )
    }
}

/**
 * Clearing recordingOrientation lets the next finishStartVideoRecording take a fresh snapshot.
 */
fun MutableCameraStateController.finishStopVideoRecordingSuccess() {
    updateValue { cameraValue ->
        cameraValue.copy(
            isRecordingVideo = false,
            isVideoPaused = false,
            hasError = false,
            errorMessage = null,
            recordingOrientation = null,
        )
    }
}

/**
 * Keeps the snapshot taken at start and resolves a new one only when it is null, so pausing does
 * not change the recording's orientation.
 */
fun MutableCameraStateController.finishPauseVideoRecording() {
    updateValue { cameraValue ->
        cameraValue.copy(
            isRecordingVideo = true,
            isVideoPaused = true,
            hasError = false,
            errorMessage = null,
            recordingOrientation =
                cameraValue.recordingOrientation
                    ?: cameraValue.resolveRecordingOrientation(),
        )
    }
}

/**
 * Same orientation rule as pause: an existing snapshot wins over the current device or locked
 * orientation.
 */
fun MutableCameraStateController.finishResumeVideoRecording() {
    updateValue { cameraValue ->
        cameraValue.copy(
            isRecordingVideo = true,
            isVideoPaused = false,
            hasError = false,
            errorMessage = null,
            recordingOrientation =
                cameraValue.recordingOrientation
                    ?: cameraValue.resolveRecordingOrientation(),
        )
    }
}

/**
 * This helper and both start/stop failure helpers reset the whole recording state to not
 * recording, not paused and no orientation.
 */
fun MutableCameraStateController.failVideoRecordingNotReady(
    message: String = "Camera is not ready for video recording.",
): CameraException {
    updateValue { cameraValue ->
        cameraValue.copy(
            isRecordingVideo = false,
            isVideoPaused = false,
            hasError = true,
            errorMessage = message,
            recordingOrientation = null,
        )
    }

    return CameraException(
        code = CAMERA_ERROR_VIDEO_RECORDING_NOT_READY,
        message = message,
    )
}

fun MutableCameraStateController.failStartVideoRecording(
    message: String,
    cause: Throwable? = null,
): CameraException {
    updateValue { cameraValue ->
        cameraValue.copy(
            isRecordingVideo = false,
            isVideoPaused = false,
            hasError = true,
            errorMessage = message,
            recordingOrientation = null,
        )
    }

    return CameraException(
        code = CAMERA_ERROR_START_VIDEO_RECORDING_FAILED,
        message = message,
        cause = cause,
    )
}

fun MutableCameraStateController.failStopVideoRecording(
    message: String,
    cause: Throwable? = null,
): CameraException {
    updateValue { cameraValue ->
        cameraValue.copy(
            isRecordingVideo = false,
            isVideoPaused = false,
            hasError = true,
            errorMessage = message,
            recordingOrientation = null,
        )
    }

    return CameraException(
        code = CAMERA_ERROR_STOP_VIDEO_RECORDING_FAILED,
        message = message,
        cause = cause,
    )
}

/**
 * Only the error fields change here, so isRecordingVideo, isVideoPaused and recordingOrientation
 * keep their values after a failed control call.
 */
fun MutableCameraStateController.failVideoRecordingControl(
    message: String,
    cause: Throwable? = null,
): CameraException {
    updateValue { cameraValue ->
        cameraValue.copy(
            hasError = true,
            errorMessage = message,
        )
    }

    return CameraException(
        code = CAMERA_ERROR_CAMERA_CONTROL,
        message = message,
        cause = cause,
    )
}

/**
 * Builds the exception without writing hasError or errorMessage, so the camera value is left
 * unchanged.
 */
fun MutableCameraStateController.failVideoRecordingAlreadyPaused(): CameraException {
    return CameraException(
        code = CAMERA_ERROR_VIDEO_RECORDING_ALREADY_PAUSED,
        message = "Video recording is already paused.",
    )
}

/**
 * Like the already-paused helper, this changes no state and only returns the exception.
 */
fun MutableCameraStateController.failVideoRecordingNotPaused(): CameraException {
    return CameraException(
        code = CAMERA_ERROR_VIDEO_RECORDING_NOT_PAUSED,
        message = "Video recording is not paused.",
    )
}

/**
 * The checks run in order: an active stream is reported first, then a camera that is uninitialized
 * or recording video.
 */
fun MutableCameraStateController.beginStartImageStreamOrThrow() {
    when {
        value.isStreamingImages -> {
            throw CameraException(
                code = CAMERA_ERROR_IMAGE_STREAM_ALREADY_ACTIVE,
                message = "An image stream is already active.",
            )
        }

        // A stream is refused while video is recording; this path also writes the not-ready error
        // state before throwing.
        !value.isInitialized || value.isRecordingVideo -> {
            throw failImageStreamNotReady()
        }

        else -> {
            // Unlike video recording, the streaming flag is set here before the stream starts, so
            // a second call made before finishStartImageStream already throws already-active.
            updateValue { cameraValue ->
                cameraValue.copy(
                    isStreamingImages = true,
                    hasError = false,
                    errorMessage = null,
                )
            }
        }
    }
}

/**
 * Sets the same flag begin already set and clears errors again in case one was written between
 * begin and finish.
 */
fun MutableCameraStateController.finishStartImageStream() {
    updateValue { cameraValue ->
        cameraValue.copy(
            isStreamingImages = true,
            hasError = false,
            errorMessage = null,
        )
    }
}

fun MutableCameraStateController.finishStopImageStreamSuccess() {
    updateValue { cameraValue ->
        cameraValue.copy(
            isStreamingImages = false,
            hasError = false,
            errorMessage = null,
        )
    }
}

/**
 * Clears isStreamingImages, so a failed begin does not leave the flag set by a previous attempt.
 */
fun MutableCameraStateController.failImageStreamNotReady(
    message: String = "Camera is not ready for image stream.",
): CameraException {
    updateValue { cameraValue ->
        cameraValue.copy(
            isStreamingImages = false,
            hasError = true,
            errorMessage = message,
        )
    }

    return CameraException(
        code = CAMERA_ERROR_IMAGE_STREAM_NOT_READY,
        message = message,
    )
}

/**
 * Only the error fields change, so capture, recording and stream flags are unaffected by a
 * flash-mode failure.
 */
fun MutableCameraStateController.failSetFlashModeNotReady(
    message: String,
    cause: Throwable? = null,
): CameraException {
    updateValue { cameraValue ->
        cameraValue.copy(
            hasError = true,
            errorMessage = message,
        )
    }

    return CameraException(
        code = CAMERA_ERROR_SET_FLASH_MODE_NOT_READY,
        message = message,
        cause = cause,
    )
}

/**
 * Resets the streaming flag that beginStartImageStreamOrThrow set, so a new start can pass its
 * already-active check.
 */
fun MutableCameraStateController.failStartImageStream(
    message: String,
    cause: Throwable? = null,
): CameraException {
    updateValue { cameraValue ->
        cameraValue.copy(
            isStreamingImages = false,
            hasError = true,
            errorMessage = message,
        )
    }

    return CameraException(
        code = CAMERA_ERROR_START_IMAGE_STREAM_FAILED,
        message = message,
        cause = cause,
    )
}

/**
 * Also resets the streaming flag, so after a failed stop the value reports no active stream.
 */
fun MutableCameraStateController.failStopImageStream(
    message: String,
    cause: Throwable? = null,
): CameraException {
    updateValue { cameraValue ->
        cameraValue.copy(
            isStreamingImages = false,
            hasError = true,
            errorMessage = message,
        )
    }

    return CameraException(
        code = CAMERA_ERROR_STOP_IMAGE_STREAM_FAILED,
        message = message,
        cause = cause,
    )
}

/**
 * The Nothing return type lets a call stand wherever any value is expected. Its code is a literal
 * string, not one of the constants above.
 */
fun cameraFeatureNotImplemented(
    feature: String,
): Nothing {
    throw CameraException(
        code = "camera-feature-not-implemented",
        message = "$feature is not implemented yet.",
    )
}

/**
 * A camera whose state Compose observes through [value]. Call [initialize] before using it.
 */
interface CameraController {
    val value: CameraValue

    fun initialize()
}
