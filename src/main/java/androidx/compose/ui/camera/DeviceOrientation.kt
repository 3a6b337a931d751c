package androidx.compose.ui.camera

/**
 * Device orientation for camera preview rotation.
 */
public enum class DeviceOrientation {
    /** Portrait mode (0 degrees). */
    PORTRAIT_UP,

    /** Landscape mode with device rotated left (90 degrees). */
    LANDSCAPE_LEFT,

    /** Portrait mode upside down (180 degrees). */
    PORTRAIT_DOWN,

    /** Landscape mode with device rotated right (270 degrees). */
    LANDSCAPE_RIGHT,
}
