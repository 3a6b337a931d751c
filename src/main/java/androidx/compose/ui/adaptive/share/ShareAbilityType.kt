package androidx.compose.ui.adaptive.share

import androidx.compose.runtime.Immutable

/**
 * Delivery targets for shared content.
 */
@Immutable
enum class ShareAbilityType {
    /** Copy content to the pasteboard / clipboard. */
    COPY_TO_PASTEBOARD,

    /** Save media (image/video) to the device media library. */
    SAVE_TO_MEDIA_ASSET,

    /** Save content as a local file. */
    SAVE_AS_FILE,

    /** Print the shared content. */
    PRINT,

    /** Save content to the superhub. */
    SAVE_TO_SUPERHUB
}
