package androidx.compose.ui.adaptive.share

import androidx.compose.runtime.Immutable

/**
 * Content preview behavior of the share panel.
 */
@Immutable
enum class SharePreviewMode {
    /**
     * The only value, so every share panel uses the default preview.
     */
    DEFAULT
}
