package androidx.compose.ui.adaptive.mediaquery

/**
 * Kind of device the app runs on.
 */
enum class DeviceType {
    DEFAULT
}
