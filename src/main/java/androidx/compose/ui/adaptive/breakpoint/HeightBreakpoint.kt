/*
 * Height breakpoint classes keyed by string id; fromString maps any unknown id to LG.
 */
package androidx.compose.ui.adaptive.breakpoint

import androidx.compose.runtime.Immutable

@Immutable
enum class HeightBreakpoint(val value: String) {
    SM("sm"),
    MD("md"),
    LG("lg");

    companion object {
        fun fromString(value: String): HeightBreakpoint {
            return entries.find { it.value == value } ?: LG
        }
    }
}
