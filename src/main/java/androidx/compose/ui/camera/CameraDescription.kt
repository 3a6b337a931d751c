package androidx.compose.ui.camera

import androidx.compose.runtime.Immutable

/**
 * One camera of the device: its platform [id] and the side its lens faces.
 */
@Immutable
data class CameraDescription(
    val id: String,
    val lensDirection: CameraLensDirection,
)

/**
 * On Android, any lens that isn't front facing maps to BACK.
 */
enum class CameraLensDirection {
    FRONT,
    BACK,
}
