package androidx.compose.ui.camera

/**
 * Camera resolution preset for quality vs performance trade-offs.
 */
public enum class ResolutionPreset {
    /** Low resolution. */
    LOW,

    /** Medium resolution. */
    MEDIUM,

    /** High resolution. */
    HIGH,

    /** Very high resolution. */
    VERY_HIGH,

    /** Ultra high resolution. */
    ULTRA_HIGH,

    /** Maximum available resolution. */
    MAX,
}
