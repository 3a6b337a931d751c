package androidx.compose.ui.adaptive.tabs.bar

/**
 * Marks tab bar APIs that may still change.
 */
@RequiresOptIn(message = "This tabs API is experimental and may change.", level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalTabsApi
