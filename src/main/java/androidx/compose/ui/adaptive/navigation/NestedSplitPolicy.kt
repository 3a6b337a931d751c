package androidx.compose.ui.adaptive.navigation

/**
 * Defines how a split layout behaves when nested inside another one.
 */
public enum class NestedSplitPolicy {
    /** Nesting is allowed. */
    Allow,

    /** A nested layout is forced to show a single pane. */
    ForceSinglePane,
}
