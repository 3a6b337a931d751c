package androidx.compose.ui.camera

/**
 * Camera exposure mode for automatic or locked exposure.
 */
public enum class ExposureMode {
    /** Automatic exposure adjustment. */
    AUTO,

    /** Locked exposure. */
    LOCKED,
}
