package androidx.compose.ui.adaptive.tabs.bar

import androidx.compose.ui.Alignment
import androidx.compose.ui.adaptive.tabs.model.BarGridColumnOptions
import androidx.compose.ui.adaptive.tabs.model.ScrollableBarModeOptions
import androidx.compose.ui.adaptive.tabs.model.toComposeHorizontalAlignment
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// region internal helpers

/**
 * Default horizontal tab bar height, used when a horizontal bar requests zero height.
 */
@ExperimentalTabsApi
internal val DefaultTabBarHeight: Dp = 56.dp

/**
 * Default tab bar strip width.
 */
@ExperimentalTabsApi
internal val DefaultTabBarWidth: Dp = 56.dp

/**
 * Vertical sub-tab bar strip width.
 *
 * Used when a vertical bar requests zero width.
 */
@ExperimentalTabsApi
internal val DefaultVerticalSubTabBarWidth: Dp = 72.dp

/**
 * Bar elevation applied when the bar overlaps the content.
 */
@ExperimentalTabsApi
internal val TabBarOverlapElevation: Dp = 4.dp

/**
 * Predicted background-color transparency for the default-blur-style overlap case.
 *
 * This is an *approximation* of the alpha returned by [calculateEffectiveBarBackgroundColor].
 *
 * Formula: `blurStyle.materialAlpha() * 0.8` = `0.6 * 0.8 = 0.48`.
 */
@ExperimentalTabsApi
internal val TabBarOverlapDefaultEffectiveAlpha: Float =
    BlurStyle.COMPONENT_THICK.materialAlpha() * TabBarBlurDefaults.OverlapBlurAttenuation

/**
 * Resolves the effective bar parameters: grid alignment and column options apply only to
 * non-scrollable horizontal bars, zero sizes fall back to defaults, and overlap adds elevation
 * and a default blur style.
 */
@ExperimentalTabsApi
internal fun resolveTabBarParams(vertical: Boolean, params: TabBarParams): ResolvedTabBarParams {
    // A grid align mode takes precedence over the explicit barGridAlign value.
    val gridAlign = params.barGridAlignMode?.toComposeHorizontalAlignment() ?: params.barGridAlign
    var align: Alignment.Horizontal? = gridAlign
    var columnOptions: BarGridColumnOptions? = params.barGridColumn
    // Grid alignment and column options only shape fixed horizontal rows, so they are dropped for
    // vertical and scrollable bars.
    if (vertical || params.barMode == TabBarMode.Scrollable) {
        align = null
        columnOptions = null
    }
    // Only the bar's cross dimension gets a default; the length along its own axis passes through,
    // even when zero.
    val effHeight = if (vertical) {
        params.barHeight
    } else {
        if (params.barHeight == 0.dp) DefaultTabBarHeight else params.barHeight
    }
    val effWidth = if (vertical) {
        if (params.barWidth == 0.dp) DefaultVerticalSubTabBarWidth else params.barWidth
    } else {
        params.barWidth
    }
    val overlap = params.barOverlap
    val elevation = if (overlap) TabBarOverlapElevation else 0.dp
    // Overlap without an explicit style falls back to COMPONENT_THICK, which
    // TabBarOverlapDefaultEffectiveAlpha assumes.
    val blurStyle = params.barBackgroundBlurStyle ?: if (overlap) BlurStyle.COMPONENT_THICK else null
    // An Unspecified color passes straight to the blur calculation.
    val barBg = calculateEffectiveBarBackgroundColor(params.barBackgroundColor, blurStyle, overlap)
    return ResolvedTabBarParams(
        params.barMode,
        params.barPosition,
        effWidth,
        effHeight,
        align,
        columnOptions,
        overlap,
        barBg,
        elevation,
        blurStyle,
        params.divider,
        params.barGridStripWidth,
        params.barGridMarginStart,
        params.barGridMarginEnd,
        getEffectiveScrollableBarModeOptions(vertical, params.barMode, params.scrollableBarModeOptions),
        params.barBackgroundEffect
    )
}

/**
 * Scrollable bar mode options apply only to horizontal bars in [TabBarMode.Scrollable] mode.
 */
@ExperimentalTabsApi
internal fun getEffectiveScrollableBarModeOptions(
    vertical: Boolean,
    barMode: TabBarMode,
    options: ScrollableBarModeOptions?
): ScrollableBarModeOptions? {
    // Null options stay null whatever the bar's orientation or mode.
    if (options == null) {
        return null
    }
    if (!vertical && barMode == TabBarMode.Scrollable) {
        return options
    }
    return null
}

/**
 * Resolves layout position for tab strip: vertical bars use
 * [Start][TabBarPosition.Start] / [End][TabBarPosition.End]; horizontal uses
 * [Top][TabBarPosition.Top] / [Bottom][TabBarPosition.Bottom].
 */
@ExperimentalTabsApi
internal fun resolveLayoutBarPosition(vertical: Boolean, barPosition: TabBarPosition): TabBarPosition =
    if (vertical) {
        // Top and Bottom, or any value other than End, map to Start on a vertical bar.
        if (barPosition == TabBarPosition.End) TabBarPosition.End else TabBarPosition.Start
    } else {
        when (barPosition) {
            // End is treated as Bottom, so the trailing side keeps its meaning when a bar turns
            // horizontal.
            TabBarPosition.End, TabBarPosition.Bottom -> TabBarPosition.Bottom
            else -> TabBarPosition.Top
        }
    }

// endregion
