package androidx.compose.ui.adaptive.window

/**
 * The platform function maps each type to an area; on Android every type gives AvoidArea.Zero.
 */
enum class AvoidAreaType {
    TYPE_SYSTEM,
    TYPE_CUTOUT,
    TYPE_SYSTEM_GESTURE,
    TYPE_KEYBOARD,
    TYPE_NAVIGATION_INDICATOR
}
