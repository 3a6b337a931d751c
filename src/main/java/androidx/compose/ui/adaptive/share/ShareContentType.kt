/*
 * Lists the kinds of share content, each with a lowercase string key, and parses a key back to its
 * kind.
 */
package androidx.compose.ui.adaptive.share

import androidx.compose.runtime.Immutable

/**
 * Content type for share content.
 */
@Immutable
enum class ShareContentType(val value: String) {
    TEXT("text"),
    LINK("link"),
    HTML("html"),
    IMAGE("image"),
    VIDEO("video"),
    AUDIO("audio"),
    FILE("file");

    companion object {
        /**
         * Matching is exact and case-sensitive, so "Image" or an unknown key yields TEXT instead
         * of failing.
         */
        fun fromString(value: String): ShareContentType {
            return entries.firstOrNull { it.value == value } ?: TEXT
        }
    }
}
