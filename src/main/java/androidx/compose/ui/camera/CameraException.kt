package androidx.compose.ui.camera

/**
 * A refused or failed camera operation; [code] is one of the `CAMERA_ERROR_*` strings.
 */
class CameraException(
    val code: String,
    message: String,
    cause: Throwable? = null,
) : Exception(message, cause)
