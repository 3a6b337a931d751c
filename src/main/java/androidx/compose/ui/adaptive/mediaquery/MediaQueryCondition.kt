/*
 * Turns a platform Configuration into a MediaQueryEnvironment, and turns a CSS-like query string
 * into a MediaQueryCondition predicate that is tested against that environment. Parsing goes down
 * three levels. parseMediaQuery splits the comma alternatives, and any one of them may match.
 * parseQuery handles an optional leading "not" and the "and"-joined features, all of which must
 * match. parseFeature turns one parenthesised feature into a comparison. Any piece that fails to
 * parse makes the whole query the NEVER condition, so a typo gives a query that never matches
 * rather than an error.
 */
package androidx.compose.ui.adaptive.mediaquery

import android.content.res.Configuration
import android.util.DisplayMetrics

/**
 * What a media query is evaluated against: window size in dp (a CSS px), orientation, pixel
 * density in dppx (dp per pixel), dark mode and device type.
 */
internal data class MediaQueryEnvironment(
    val widthDp: Float,
    val heightDp: Float,
    val isLandscape: Boolean,
    val dppx: Float,
    val isDarkMode: Boolean,
    val deviceType: DeviceType,
)

/**
 * dppx divides densityDpi by the 160dpi default, so a 480dpi screen gives 3.0; the window's dp
 * sizes stand for CSS px.
 */
internal fun Configuration.toMediaQueryEnvironment() = MediaQueryEnvironment(
    widthDp = screenWidthDp.toFloat(),
    heightDp = screenHeightDp.toFloat(),
    isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE,
    dppx = densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT,
    isDarkMode = uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES,
    deviceType = deviceType(),
)

/**
 * The UI mode type is checked before size, so a television with a wide screen is still TV. Only
 * other modes fall to the 600dp smallest-width test: 411dp gives DEFAULT and 800dp gives TABLET.
 */
internal fun Configuration.deviceType(): DeviceType = when (uiMode and Configuration.UI_MODE_TYPE_MASK) {
    Configuration.UI_MODE_TYPE_TELEVISION -> DeviceType.TV
    Configuration.UI_MODE_TYPE_CAR -> DeviceType.CAR
    Configuration.UI_MODE_TYPE_WATCH -> DeviceType.WATCH
    else -> if (smallestScreenWidthDp >= 600) DeviceType.TABLET else DeviceType.DEFAULT
}

/** A parsed condition: alternatives joined by commas, each a list of features joined by `and`. */
internal fun interface MediaQueryCondition {
    fun matches(environment: MediaQueryEnvironment): Boolean
}

private val NEVER = MediaQueryCondition { false }
/**
 * The unit is matched but not used in the comparison, so 600px and 600vp both compare as 600dp; a
 * leading minus is accepted.
 */
private val LENGTH = Regex("""(-?\d+(?:\.\d+)?)(px|vp)""")
private val RESOLUTION = Regex("""(\d+(?:\.\d+)?)(dpi|dpcm|dppx)""")

/**
 * Parses a condition such as `"screen and (min-width: 600px), (orientation: landscape)"`. A
 * condition that cannot be read in full matches nothing.
 */
internal fun parseMediaQuery(media: String): MediaQueryCondition {
    // The return inside map leaves parseMediaQuery itself. An empty string, a trailing comma or
    // any one unreadable alternative therefore makes the whole query NEVER, even when the other
    // alternatives are valid.
    val alternatives = media.lowercase().split(',').map { parseQuery(it.trim()) ?: return NEVER }
    return MediaQueryCondition { environment -> alternatives.any { it.matches(environment) } }
}

private fun parseQuery(query: String): MediaQueryCondition? {
    val negated = query.startsWith("not ")
    val parts = query.removePrefix("not ").trim().split(Regex("""\s+and\s+"""))
    // Only a leading screen or all is dropped; any other media type stays in the list and then
    // fails the parenthesis check below.
    val features = parts.filterIndexed { i, part -> !(i == 0 && (part == "screen" || part == "all")) }
    // A bare media type: every window is a screen.
    if (features.isEmpty()) return MediaQueryCondition { !negated }
    val conditions = features.map { feature ->
        if (!feature.startsWith("(") || !feature.endsWith(")")) return null
        parseFeature(feature.substring(1, feature.length - 1)) ?: return null
    }
    // Comparing with != negated flips the conjunction's result when the query began with not, so
    // "not (orientation: portrait)" matches landscape windows.
    return MediaQueryCondition { environment -> conditions.all { it.matches(environment) } != negated }
}

private fun parseFeature(feature: String): MediaQueryCondition? {
    // Without a colon the name is empty and the when below returns null, so bare features such as
    // (color) are rejected.
    val name = feature.substringBefore(':', "").trim()
    val value = feature.substringAfter(':', "").trim()
    // Only min and max count as prefixes, so dark-mode and device-type keep their full names as
    // base; with no prefix, compare needs exact equality.
    val prefix = name.substringBefore('-', "").takeIf { it == "min" || it == "max" }.orEmpty()
    val base = if (prefix.isEmpty()) name else name.substringAfter('-')
    fun compare(actual: Float, expected: Float) = when (prefix) {
        "min" -> actual >= expected
        "max" -> actual <= expected
        else -> actual == expected
    }
    return when (base) {
        "width", "height" -> {
            val length = LENGTH.matchEntire(value)?.groupValues?.get(1)?.toFloat() ?: return null
            MediaQueryCondition { compare(if (base == "width") it.widthDp else it.heightDp, length) }
        }
        "resolution" -> {
            val (number, unit) = RESOLUTION.matchEntire(value)?.destructured ?: return null
            // Web units: one dppx is 96dpi, and an inch is 2.54cm.
            val dppx = when (ResolutionUnit.fromString(unit)) {
                ResolutionUnit.DPI -> number.toFloat() / 96f
                ResolutionUnit.DPCM -> number.toFloat() * 2.54f / 96f
                ResolutionUnit.DPPX -> number.toFloat()
            }
            MediaQueryCondition { compare(it.dppx, dppx) }
        }
        "orientation" -> when {
            // Orientation, like dark-mode and device-type below, accepts no min- or max- prefix;
            // dark-mode takes only exactly true or false.
            prefix.isNotEmpty() -> null
            value == "landscape" -> MediaQueryCondition { it.isLandscape }
            value == "portrait" -> MediaQueryCondition { !it.isLandscape }
            else -> null
        }
        "dark-mode" -> value.toBooleanStrictOrNull()?.takeIf { prefix.isEmpty() }
            ?.let { dark -> MediaQueryCondition { it.isDarkMode == dark } }
        "device-type" -> DeviceType.entries.firstOrNull { it.name.lowercase() == value }?.takeIf { prefix.isEmpty() }
            ?.let { type -> MediaQueryCondition { it.deviceType == type } }
        else -> null
    }
}
