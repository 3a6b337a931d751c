package androidx.compose.ui.adaptive.tabs.bar

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlin.math.min

/**
 * Material-aligned alpha for the 5 BlurStyle levels.
 */
@ExperimentalTabsApi
public fun BlurStyle.materialAlpha(): Float = when (this) {
    // Alpha rises by 0.1 per level, from 0.3 for the thinnest style to 0.7 for the thickest.
    BlurStyle.COMPONENT_ULTRA_THIN -> TabBarBlurDefaults.ComponentUltraThinAlpha
    BlurStyle.COMPONENT_THIN -> TabBarBlurDefaults.ComponentThinAlpha
    BlurStyle.COMPONENT_REGULAR -> TabBarBlurDefaults.ComponentRegularAlpha
    BlurStyle.COMPONENT_THICK -> TabBarBlurDefaults.ComponentThickAlpha
    BlurStyle.COMPONENT_ULTRA_THICK -> TabBarBlurDefaults.ComponentUltraThickAlpha
}

/** Transparent or Unspecified. */
@ExperimentalTabsApi
public fun isTransparentBarBackground(color: Color): Boolean =
    color == Color.Unspecified || color == Color.Transparent

/**
 * Effective bar background for blur. When [barBackgroundBlurStyle] is set, applies [materialAlpha]
 * while preserving [barBackgroundColor]'s hue; when the color is transparent/Unspecified, defaults
 * to White for a blur-only effect. With overlap, the blur alpha is scaled by 0.8 and caps the
 * color's alpha; without a blur style, overlap scales the color's alpha by 0.9.
 */
@ExperimentalTabsApi
public fun calculateEffectiveBarBackgroundColor(
    barBackgroundColor: Color,
    barBackgroundBlurStyle: BlurStyle?,
    barOverlap: Boolean
): Color {
    val userTransparent = isTransparentBarBackground(barBackgroundColor)
    return if (barBackgroundBlurStyle != null) {
        val blurAlpha = barBackgroundBlurStyle.materialAlpha()
        // With overlap the blur alpha drops by a fifth, e.g. COMPONENT_THICK gives 0.6 * 0.8 =
        // 0.48.
        val effectiveAlpha = if (barOverlap) blurAlpha * TabBarBlurDefaults.OverlapBlurAttenuation
        else blurAlpha
        // A transparent or Unspecified color has no hue to keep, so White carries the blur tint.
        if (userTransparent) Color.White.copy(alpha = effectiveAlpha)
        else {
            // Overlap caps the color's alpha, e.g. alpha 0.9 with THICK gives 0.48; without
            // overlap the larger alpha wins, so 0.2 becomes 0.6.
            val combinedAlpha = if (barOverlap)
                min(barBackgroundColor.alpha, effectiveAlpha)
            else
                maxOf(barBackgroundColor.alpha, effectiveAlpha)
            barBackgroundColor.copy(alpha = combinedAlpha)
        }
    } else when {
        // Without a blur style, overlap lightens an opaque color to 90% of its alpha, e.g. 1.0
        // becomes 0.9.
        barOverlap && !userTransparent ->
            barBackgroundColor.copy(alpha = barBackgroundColor.alpha * TabBarBlurDefaults.OverlapNormalAttenuation)
        // Transparent input resolves to Unspecified, which tabStripBarBackground skips when
        // painting.
        userTransparent -> Color.Unspecified
        else -> barBackgroundColor
    }
}

// region internal helpers

/**
 * Applies the bar background effect, a solid background color when there is no gradient effect
 * and the color is not transparent, and a shadow when the bar has a positive elevation.
 */
@ExperimentalTabsApi
internal fun Modifier.tabStripBarBackground(resolved: ResolvedTabBarParams): Modifier {
    var m = tabBarBackgroundEffect(resolved.barBackgroundEffect)
    // A gradient effect takes the place of the solid color; painting both would hide the gradient.
    if (resolved.barBackgroundEffect?.gradient == null && !isTransparentBarBackground(resolved.barBackgroundColor)) {
        m = m.background(resolved.barBackgroundColor)
    }
    // Zero or negative elevation adds no shadow.
    if (resolved.barElevation > 0.dp) {
        m = m.shadow(resolved.barElevation)
    }
    return m
}

// endregion
