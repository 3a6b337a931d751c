package androidx.compose.ui.adaptive.window

/**
 * The platform function maps each type to the matching window insets: system bars, display
 * cutout, system gestures, keyboard (IME) or navigation bar.
 */
enum class AvoidAreaType {
    TYPE_SYSTEM,
    TYPE_CUTOUT,
    TYPE_SYSTEM_GESTURE,
    TYPE_KEYBOARD,
    TYPE_NAVIGATION_INDICATOR
}
