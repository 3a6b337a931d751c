/*
 * Width breakpoint classes keyed by string id; fromString maps any unknown id to SM, not XS.
 */
package androidx.compose.ui.adaptive.breakpoint

import androidx.compose.runtime.Immutable

@Immutable
enum class WidthBreakpoint(val value: String) {
    XS("xs"),
    SM("sm"),
    MD("md"),
    LG("lg"),
    XL("xl");

    companion object {
        fun fromString(value: String): WidthBreakpoint {
            return entries.find { it.value == value } ?: SM
        }
    }
}
