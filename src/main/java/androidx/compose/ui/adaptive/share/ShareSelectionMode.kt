package androidx.compose.ui.adaptive.share

import androidx.compose.runtime.Immutable

/**
 * Whether one or multiple delivery targets can be selected in the share panel.
 */
@Immutable
enum class ShareSelectionMode {
    /**
     * One target at a time; MULTIPLE lets several be chosen together.
     */
    SINGLE,
    MULTIPLE
}
