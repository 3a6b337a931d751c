package androidx.compose.ui.camera

/**
 * Camera flash mode for different lighting scenarios.
 */
public enum class FlashMode {
    /** Flash is disabled. */
    OFF,

    /** Flash fires automatically when needed. */
    AUTO,

    /** Flash is always on. */
    ALWAYS,

    /** Continuous torch mode. */
    TORCH,
}
