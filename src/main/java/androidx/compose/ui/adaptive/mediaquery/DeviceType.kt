package androidx.compose.ui.adaptive.mediaquery

/**
 * Kind of device the app runs on, as the platform's configuration tells it.
 */
enum class DeviceType {
    /**
     * DEFAULT covers every device no other entry matches.
     */
    DEFAULT,
    TABLET,
    TV,
    CAR,
    WATCH
}
