package androidx.compose.ui.camera

/**
 * Image format group for image stream data.
 */
public enum class ImageFormatGroup {
    /** YUV 4:2:0 format. */
    YUV420,

    /** BGRA 8888 format. */
    BGRA8888,

    /** JPEG format for compressed images. */
    JPEG,

    /** NV21 format (YUV 4:2:0 semi-planar). */
    NV21,

    /** Unknown or unsupported format. */
    UNKNOWN,
}
