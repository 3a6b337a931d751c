package androidx.compose.ui.camera

/**
 * Camera focus mode for automatic or locked focus.
 */
public enum class FocusMode {
    /** Automatic focus adjustment. */
    AUTO,

    /** Locked focus at current distance. */
    LOCKED,
}
