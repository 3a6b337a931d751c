package androidx.compose.ui.adaptive.foldsplitcontainer

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.EaseIn
import androidx.compose.animation.core.EaseInOut
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.adaptive.foldcrease.FoldCreaseArea
import androidx.compose.ui.adaptive.foldcrease.FoldState
import androidx.compose.ui.adaptive.foldcrease.rememberFoldCreaseArea
import androidx.compose.ui.adaptive.folderstack.AutoHalfFoldOrientationEffect
import androidx.compose.ui.adaptive.screenorientation.rememberScreenOrientationInfo
import androidx.compose.ui.adaptive.window.getWindowStatus
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.OnPlacedModifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/**
 * A split container composable that adapts its layout based on fold state.
 *
 * ## Usage
 *
 * ```kotlin
 * FoldSplitContainer(
 *     modifier = Modifier.fillMaxSize(),
 *     primaryContent = { /* This is rendered in the left/top */ },
 *     secondaryContent = { /* This is rendered in the right/bottom */ },
 *     extraContent = { /* This is rendered in extra area of expanded mode and hovering mode */ },
 * )
 * ```
 *
 * @param modifier Modifier for the container
 * @param layoutOptions Configuration options for fold/expanded/hover layout modes
 * @param animationSpec Animation configuration for state transitions.
 *   Defaults to null, which applies layout changes instantly without animation.
 * @param autoHalfFold Whether to apply the automatic half-fold orientation effect.
 *   Defaults to `true`.
 * @param onHoverStatusChange Callback that fires when the hover-mode status or the
 *   fold state changes.
 * @param primaryContent Content rendered in the primary slot (left/top)
 * @param secondaryContent Content rendered in the secondary slot (right/bottom)
 * @param extraContent Content rendered in extra area of expanded mode and hovering mode
 */
@Composable
public fun FoldSplitContainer(
    modifier: Modifier = Modifier,
    layoutOptions: FoldSplitContainerLayoutOptions = FoldSplitContainerLayoutOptions(),
    animationSpec: FoldSplitContainerAnimationSpec? = null,
    autoHalfFold: Boolean = true,
    onHoverStatusChange: ((HoverModeStatus) -> Unit)? = null,
    primaryContent: @Composable () -> Unit,
    secondaryContent: @Composable () -> Unit,
    extraContent: @Composable () -> Unit = {},
) {
    // Get current fold state
    val foldCreaseArea = rememberFoldCreaseArea()

    val screenOrientationInfo = rememberScreenOrientationInfo()
    val isLandscape = screenOrientationInfo.isLandscape

    AutoHalfFoldOrientationEffect(autoHalfFold, foldCreaseArea.state)

    val appRotation = screenOrientationInfo.rotationDegrees

    // Hover mode: half-folded while in landscape
    val isHoverMode =
        isHalfFoldedState(foldCreaseArea.state) && isLandscape
    // Read on every composition and passed with the hover status, but it is not a key of the
    // measure policy.
    val windowStatusType = getWindowStatus()

    // Notify caller of hover-mode / fold state changes
    if (onHoverStatusChange != null) {
        // Seeded with the first composition's value, so no callback fires for the initial state,
        // only for later changes.
        val previousHoverMode = remember { mutableStateOf(isHoverMode) }
        val previousFoldStatus = remember { mutableStateOf(foldCreaseArea.state) }
        val hoverModeChanged = previousHoverMode.value != isHoverMode
        val foldStatusChanged = previousFoldStatus.value != foldCreaseArea.state
        if (hoverModeChanged || foldStatusChanged) {
            // Records the values just compared so the callback fires once per change, not on every
            // recomposition. Both are written before the SideEffect runs, so a later recomposition
            // with unchanged inputs sees no change.
            previousHoverMode.value = isHoverMode
            previousFoldStatus.value = foldCreaseArea.state
            // The lambda is remembered only inside this branch, so it is created just on
            // compositions where a change was detected. Keying it on the callback and every
            // reported value keeps it from capturing stale ones.
            val notifyHoverStatus = remember(
                onHoverStatusChange, foldCreaseArea, isHoverMode, appRotation, windowStatusType
            ) {
                {
                    onHoverStatusChange(
                        HoverModeStatus(
                            foldCreaseArea.state,
                            isHoverMode,
                            appRotation,
                            windowStatusType
                        )
                    )
                }
            }
            // SideEffect defers the callback until this composition is applied, so the caller
            // never sees a status from a composition that was thrown away.
            SideEffect(notifyHoverStatus)
        }
    }

    // Animation progress for mode transitions (0 = from state, 1 = to state)
    // 1.0 means fully at the new state
    // Using 1.0 as initial value ensures no animation on first composition
    val animationProgress = remember { Animatable(1f) }
    val scope = rememberCoroutineScope()
    // Track the layout mode we're transitioning FROM
    val animatingFromMode = remember { mutableStateOf<FoldSplitLayoutMode?>(null) }
    // Track the mode we're animating TO
    val animatingToMode = remember { mutableStateOf<FoldSplitLayoutMode?>(null) }

    // Track the last measured layout mode to detect changes synchronously
    val lastMeasuredLayoutMode = remember { mutableStateOf<FoldSplitLayoutMode?>(null) }

    // Track the container's Y offset relative to the window (in pixels).
    // This offset is needed to map window-relative fold crease coordinates to
    // container-relative coordinates.
    val containerOffsetYPx = remember { mutableIntStateOf(0) }

    // Measure policy that subcomposes inside MeasurePolicy for proper constraint propagation.
    val measurePolicy = remember<SubcomposeMeasureScope.(Constraints) -> MeasureResult>(
        primaryContent, secondaryContent, extraContent,
        layoutOptions, foldCreaseArea, isLandscape,
        animationSpec, scope, animationProgress
    ) {
        { constraints: Constraints ->
            val totalWidth = constraints.maxWidth
            val totalHeight = constraints.maxHeight
            // Infinite maximum constraints (for example, inside a scroll container) cannot be
            // split by ratio or by fold position, so the slots are stacked instead.
            val maxBoundsInfinite = totalWidth == Int.MAX_VALUE ||
                totalHeight == Int.MAX_VALUE

            if (!maxBoundsInfinite) {
                // Determine the current target layout mode synchronously
                val foldThresholdPx = roundToPx(layoutOptions.foldThresholdWidth)
                // The threshold is compared against the container's own measured width, not the
                // window's, so a narrow container stays FOLDED even on a wide unfolded screen.
                val newLayoutMode = determineLayoutMode(
                    totalWidth, foldThresholdPx, foldCreaseArea, isLandscape
                )

                // Initialize animation state on first composition
                if (animatingFromMode.value == null) {
                    animatingFromMode.value = newLayoutMode
                    lastMeasuredLayoutMode.value = newLayoutMode
                }

                // Detect layout mode changes synchronously during measure
                val modeJustChanged = lastMeasuredLayoutMode.value != newLayoutMode
                // The mode is decided during measure, not composition, so a change is seen in the
                // same frame it happens. lastMeasuredLayoutMode is updated before launching, so
                // later measure passes in the same transition do not start the animation again.
                if (modeJustChanged && animationSpec != null) {
                    lastMeasuredLayoutMode.value = newLayoutMode
                    animatingToMode.value = newLayoutMode
                    // The coroutine outlives this measure pass. Each further mode change launches
                    // another one that snaps progress back to 0. When a run finishes,
                    // animatingFromMode becomes the last target and the spec's onFinish is called.
                    scope.launch {
                        runFoldSplitAnimation(animationProgress, animationSpec, animatingFromMode, animatingToMode)
                    }
                } else if (modeJustChanged) {
                    lastMeasuredLayoutMode.value = newLayoutMode
                    animatingFromMode.value = newLayoutMode
                }

                // Calculate placements for the current target mode
                val targetPlacements = calculatePlacements(
                    scope = this,
                    layoutMode = newLayoutMode,
                    totalWidth = totalWidth,
                    totalHeight = totalHeight,
                    layoutOptions = layoutOptions,
                    foldCreaseArea = foldCreaseArea,
                    containerOffsetYPx = containerOffsetYPx.intValue,
                )

                // Determine if we should interpolate between two modes. The run launched above has
                // not reset progress yet in the pass that sees the change, so that pass starts at 0.
                val progress = if (modeJustChanged && animationSpec != null) 0f else animationProgress.value
                val fromMode = animatingFromMode.value
                // Interpolation happens only while an animation is running from a different mode.
                // progress is read from the Animatable during measure, so each animation frame
                // triggers a new measure and placement.
                val shouldInterpolate = animationSpec != null &&
                    progress < 1f &&
                    fromMode != null &&
                    fromMode != newLayoutMode

                val placements = if (shouldInterpolate) {
                    val fromPlacements = calculatePlacements(
                        scope = this,
                        layoutMode = fromMode,
                        totalWidth = totalWidth,
                        totalHeight = totalHeight,
                        layoutOptions = layoutOptions,
                        foldCreaseArea = foldCreaseArea,
                        containerOffsetYPx = containerOffsetYPx.intValue,
                    )
                    // The from-layout is recomputed with the current size and crease, so both ends
                    // follow live values. For example, at progress 0.25, x going from 0 to 400 is
                    // placed at 100.
                    interpolatePlacements(fromPlacements, targetPlacements, progress)
                } else {
                    targetPlacements
                }

                createMeasureResultFromPlacements(
                    scope = this,
                    placements = placements,
                    constraints = constraints,
                    primaryContent = primaryContent,
                    secondaryContent = secondaryContent,
                    extraContent = extraContent,
                )
            } else {
                // Fallback for infinite bounds: stack all slots vertically
                val primaryPlaceable = subcompose(SlotId.PRIMARY, primaryContent)
                    .firstOrNull()?.measure(
                        constraints.copy(minWidth = 0, minHeight = 0)
                    )
                val secondaryPlaceable = subcompose(SlotId.SECONDARY, secondaryContent)
                    .firstOrNull()?.measure(
                        constraints.copy(minWidth = 0, minHeight = 0)
                    )
                // Uses the same slot keys as the bounded path, so switching between bounded and
                // unbounded constraints keeps each slot's composition.
                val extraPlaceable = subcompose(SlotId.EXTRA, extraContent)
                    .firstOrNull()?.measure(
                        constraints.copy(minWidth = 0, minHeight = 0)
                    )

                val primaryHeight = primaryPlaceable?.height ?: 0
                val secondaryHeight = secondaryPlaceable?.height ?: 0
                val totalContentWidth = maxOf(
                    primaryPlaceable?.width ?: 0,
                    maxOf(secondaryPlaceable?.width ?: 0, extraPlaceable?.width ?: 0)
                )
                val totalContentHeight = primaryHeight + secondaryHeight +
                    (extraPlaceable?.height ?: 0)
                val width = maxOf(constraints.minWidth, totalContentWidth)
                val height = maxOf(constraints.minHeight, totalContentHeight)

                layout(width, height) {
                    primaryPlaceable?.place(0, 0)
                    secondaryPlaceable?.place(0, primaryHeight)
                    extraPlaceable?.place(0, primaryHeight + secondaryHeight)
                }
            }
        }
    }

    // Track the container's position in the window
    val positionModifier = Modifier.then(object : OnPlacedModifier {
        override fun onPlaced(coordinates: LayoutCoordinates) {
            val position = coordinates.localToWindow(Offset.Zero)
            val newOffset = position.y.toInt()
            // The write is skipped when the value is unchanged, so an unchanged position does not
            // cause another measure.
            if (containerOffsetYPx.intValue != newOffset) {
                containerOffsetYPx.intValue = newOffset
            }
        }
    })
    val offsetModifier = modifier.then(positionModifier)

    SubcomposeLayout(
        modifier = offsetModifier,
        measurePolicy = measurePolicy,
    )
}

/** Rounds [dp] to pixels at this density. */
private fun Density.roundToPx(dp: Dp): Int = dp.roundToPx()

/**
 * Helper to check if FoldState is a half-folded state.
 */
private fun isHalfFoldedState(foldState: FoldState): Boolean {
    // All three half-folded variants count. Any other FoldState is treated as not half-folded.
    return foldState == FoldState.FOLD_STATUS_HALF_FOLDED ||
        foldState == FoldState.FOLD_STATUS_HALF_FOLDED_WITH_SECOND_EXPANDED ||
        foldState == FoldState.FOLD_STATUS_HALF_FOLDED_WITH_SECOND_HALF_FOLDED
}

// ==================== Layout Placement Data Classes ====================

/**
 * Represents the calculated placement for a single region: position and size.
 */
private data class RegionPlacement(
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int
)

/**
 * Holds the placements for all regions of the FoldSplitContainer.
 */
private data class LayoutPlacements(
    val primary: RegionPlacement,
    val secondary: RegionPlacement,
    val extra: RegionPlacement = RegionPlacement(0, 0, 0, 0),
    val extra2: RegionPlacement = RegionPlacement(0, 0, 0, 0),
    val layoutWidth: Int,
    val layoutHeight: Int
)

// ==================== Placement Interpolation ====================

/**
 * Linearly interpolate between two integer values.
 */
private fun lerpInt(a: Int, b: Int, t: Float): Int =
    (a + (b - a) * t).toInt()

/**
 * Interpolate between two RegionPlacement values.
 */
private fun lerpPlacement(from: RegionPlacement, to: RegionPlacement, t: Float): RegionPlacement {
    return RegionPlacement(
        x = lerpInt(from.x, to.x, t),
        y = lerpInt(from.y, to.y, t),
        width = lerpInt(from.width, to.width, t),
        height = lerpInt(from.height, to.height, t)
    )
}

/**
 * Interpolate between two LayoutPlacements.
 */
private fun interpolatePlacements(
    from: LayoutPlacements,
    to: LayoutPlacements,
    progress: Float
): LayoutPlacements {
    // extra and extra2 default to zero size, so a mode without them grows or shrinks them from or
    // to an empty box at (0, 0).
    return LayoutPlacements(
        primary = lerpPlacement(from.primary, to.primary, progress),
        secondary = lerpPlacement(from.secondary, to.secondary, progress),
        extra = lerpPlacement(from.extra, to.extra, progress),
        extra2 = lerpPlacement(from.extra2, to.extra2, progress),
        layoutWidth = lerpInt(from.layoutWidth, to.layoutWidth, progress),
        layoutHeight = lerpInt(from.layoutHeight, to.layoutHeight, progress)
    )
}

// ==================== Easing Conversion ====================

/**
 * Convert a [FoldSplitEasing] enum value to a Compose [Easing] instance.
 */
private fun toEasing(easing: FoldSplitEasing): Easing {
    return when (easing) {
        FoldSplitEasing.LINEAR -> LinearEasing
        FoldSplitEasing.EASE_IN -> EaseIn
        FoldSplitEasing.EASE_OUT -> EaseOut
        FoldSplitEasing.EASE_IN_OUT -> EaseInOut
        FoldSplitEasing.FAST_OUT_SLOW_IN -> FastOutSlowInEasing
        FoldSplitEasing.FAST_OUT_LINEAR_IN -> FastOutLinearInEasing
        FoldSplitEasing.LINEAR_OUT_SLOW_IN -> LinearOutSlowInEasing
        // SPRING never reaches this function through toAnimationSpec. This mapping only gives the
        // `when` a result for every enum value.
        FoldSplitEasing.SPRING -> FastOutSlowInEasing // fallback
    }
}

/**
 * Convert a [FoldSplitContainerAnimationSpec] to a Compose [FiniteAnimationSpec]<[Float]>.
 * Returns a spring-based animation for [FoldSplitEasing.SPRING],
 * or a tween-based animation for all other easing types.
 */
public fun FoldSplitContainerAnimationSpec.toAnimationSpec(): FiniteAnimationSpec<Float> {
    // The spring ignores durationMillis and delayMillis, so its length depends only on the damping
    // ratio and stiffness.
    return if (easing == FoldSplitEasing.SPRING) {
        spring(dampingRatio = 0.5f, stiffness = 1500f)
    } else {
        tween(
            durationMillis = durationMillis,
            delayMillis = delayMillis,
            easing = toEasing(easing)
        )
    }
}

// ==================== Layout Calculation Helpers ====================

/**
 * Compute the primary height for vertical split based on a split ratio.
 *
 * The [ratio] represents the non-primary : primary proportion. For example,
 * ratio=1.0 (1:1) gives primary = totalHeight/2, ratio=2.0 (2:1) gives
 * primary = totalHeight * 1/3.
 *
 * The formula is: primaryHeight = totalHeight * (1 / (1 + ratio))
 */
private fun computeVerticalSplit(ratio: Float, totalHeight: Int): Int {
    // With ratio 3, primaryRatio is 0.25, so totalHeight 1000 gives a primary height of 250. A
    // ratio of -1 would divide by zero.
    val primaryRatio = 1f / (1f + ratio)
    return (totalHeight * primaryRatio).toInt()
}

/**
 * Compute the column width for the extra region based on the horizontal split ratio.
 *
 * The ratio represents the ratio of the extra (right) area to the main (left) area.
 * For example, ratio=1.0 means 1:1 (each gets 50%), ratio=2.0 means 2:1 (extra gets 2/3).
 *
 * @param ratio the horizontal split ratio (extra : main)
 * @param totalWidth the total available width
 * @return the width allocated to the extra region
 */
private fun computeHorizontalSplit(ratio: Float, totalWidth: Int): Int {
    // With ratio 2 and totalWidth 900, mainRatio is 1/3, so extra gets 600 (subject to float
    // truncation).
    val mainRatio = 1f / (1f + ratio)
    val extraRatio = 1f - mainRatio
    return (totalWidth * extraRatio).toInt()
}

/**
 * Determine the layout mode based on available width and fold state.
 */
private fun determineLayoutMode(
    totalWidth: Int,
    foldThresholdPx: Int,
    foldCreaseArea: FoldCreaseArea,
    isLandscape: Boolean
): FoldSplitLayoutMode {
    // Strictly greater: a width exactly at the threshold is FOLDED.
    val isSuitableWidth = totalWidth > foldThresholdPx

    val isHalfFolded = isHalfFoldedState(foldCreaseArea.state)

    // Hover mode needs both a half fold and landscape. A half fold in portrait gives EXPANDED.
    return when {
        // Narrow width → folded mode
        !isSuitableWidth -> FoldSplitLayoutMode.FOLDED
        // Half-folded in landscape → hovering mode
        isHalfFolded && isLandscape ->
            FoldSplitLayoutMode.HOVERING
        // Otherwise → expanded mode (extra content shown)
        else -> FoldSplitLayoutMode.EXPANDED
    }
}

/**
 * Calculate layout placements for folded mode (vertical arrangement).
 */
private fun calculateFoldedPlacements(
    scope: SubcomposeMeasureScope,
    totalWidth: Int,
    totalHeight: Int,
    layoutOptions: FoldSplitContainerLayoutOptions
): LayoutPlacements {
    val foldedOpts = layoutOptions.foldedLayoutOptions
    val minPrimaryPx = scope.roundToPx(layoutOptions.minPrimaryViewportHeight)
    val minSecondaryPx = scope.roundToPx(layoutOptions.minSecondaryViewportHeight)

    // Compute primary height based on fold dimensions or ratio
    var primaryHeight: Int
    // Only when both fold widths are set. If just one is set, the ratio path with minimum heights
    // is used.
    if (layoutOptions.primaryFoldWidth > 0.dp && layoutOptions.secondaryFoldWidth > 0.dp) {
        // Use the configured fold dimensions
        val primaryFoldPx = scope.roundToPx(layoutOptions.primaryFoldWidth)
        val secondaryFoldPx = scope.roundToPx(layoutOptions.secondaryFoldWidth)
        val totalFoldHeight = primaryFoldPx + secondaryFoldPx
        // When both fold sizes fit, the ratio result is capped at the primary fold size. The
        // leftover height goes to secondary, even beyond the secondary fold size.
        if (totalFoldHeight <= totalHeight) {
            primaryHeight = computeVerticalSplit(foldedOpts.verticalSplitRatio, totalHeight)
            primaryHeight = minOf(primaryHeight, primaryFoldPx)
        } else {
            // When the fold sizes do not fit, they are scaled to fit. For example, 600 + 600 in
            // 900 gives scale 0.75 and primary 450.
            val scale = totalHeight.toFloat() / totalFoldHeight.toFloat()
            primaryHeight = (primaryFoldPx * scale).toInt()
        }
    } else {
        val ratioHeight = computeVerticalSplit(foldedOpts.verticalSplitRatio, totalHeight)
        // The ratio height is capped so the minimum secondary height is kept free, but the cap
        // never drops below the minimum primary height.
        primaryHeight = minOf(ratioHeight, maxOf(minPrimaryPx, totalHeight - minSecondaryPx))
    }

    var secondaryHeight = totalHeight - primaryHeight

    // Apply minimum height constraints
    if (primaryHeight < minPrimaryPx) {
        primaryHeight = minPrimaryPx
        secondaryHeight = totalHeight - primaryHeight
    }
    if (secondaryHeight < minSecondaryPx) {
        secondaryHeight = minSecondaryPx
        primaryHeight = totalHeight - secondaryHeight
    }

    // This clamps the case where the minimums add up to more than totalHeight. Secondary is
    // recomputed so the two heights still add up to exactly totalHeight.
    primaryHeight = maxOf(0, primaryHeight)
    secondaryHeight = maxOf(0, totalHeight - primaryHeight)

    return LayoutPlacements(
        primary = RegionPlacement(0, 0, totalWidth, primaryHeight),
        secondary = RegionPlacement(0, primaryHeight, totalWidth, secondaryHeight),
        layoutWidth = totalWidth,
        layoutHeight = totalHeight
    )
}

/**
 * Calculate layout placements for expanded mode (horizontal arrangement).
 */
private fun calculateExpandedPlacements(
    scope: SubcomposeMeasureScope,
    totalWidth: Int,
    totalHeight: Int,
    layoutOptions: FoldSplitContainerLayoutOptions
): LayoutPlacements {
    val expandedOpts = layoutOptions.expandedLayoutOptions
    val minExtraPx = scope.roundToPx(layoutOptions.minExtraViewportHeight)

    // Compute extra width based on fold width or ratio
    var extraWidth: Int
    // A configured extra width is used as is, without the minimum extra width or a cap at
    // totalWidth. Only the left-column check below can shrink it.
    if (layoutOptions.extraFoldWidth > 0.dp) {
        // Use the configured extra fold width
        extraWidth = scope.roundToPx(layoutOptions.extraFoldWidth)
    } else {
        // Fall back to ratio-based calculation
        extraWidth = computeHorizontalSplit(expandedOpts.horizontalSplitRatio, totalWidth)
        extraWidth = maxOf(minExtraPx, extraWidth)
    }

    // Ensure minimum left column width
    val minLeftColumnPx = minOf(
        scope.roundToPx(layoutOptions.minPrimaryViewportHeight),
        scope.roundToPx(layoutOptions.minSecondaryViewportHeight)
    )
    var leftColumnWidth = totalWidth - extraWidth
    // The extra column shrinks only while it is above its minimum. It never goes below minExtraPx,
    // so the left column can still end up narrower than its minimum.
    if (leftColumnWidth < minLeftColumnPx && extraWidth > minExtraPx) {
        extraWidth = maxOf(minExtraPx, totalWidth - minLeftColumnPx)
        leftColumnWidth = totalWidth - extraWidth
    }
    // A negative left width would place extra at a negative x and give its columns invalid sizes,
    // so it is clamped to 0.
    leftColumnWidth = maxOf(0, leftColumnWidth)

    // Left column height based on primary/secondary split
    val primaryHeight = computeVerticalSplit(expandedOpts.verticalSplitRatio, totalHeight)
    val secondaryY = primaryHeight
    val secondaryHeight = totalHeight - primaryHeight

    // When isExtraRegionPerpendicular is true, the extra region takes the full height;
    // otherwise it aligns with the pane beside it: primary at TOP, secondary below. The position
    // (above/below) is controlled by extraRegionPosition via the y offset.
    val extraHeight = if (expandedOpts.isExtraRegionPerpendicular) {
        // A perpendicular extra region spans the full height, so its y is always 0.
        totalHeight
    } else if (expandedOpts.extraRegionPosition == ExtraRegionPosition.TOP) {
        primaryHeight
    } else {
        // Below the top it sits beside the secondary pane, so it takes that pane's height.
        secondaryHeight
    }
    // When extra region is at TOP, y offset is 0; otherwise y offset is primaryHeight.
    // For full-height perpendicular extra, y offset is always 0 since it spans from the top.
    val extraY = if (!expandedOpts.isExtraRegionPerpendicular &&
        expandedOpts.extraRegionPosition != ExtraRegionPosition.TOP
    ) {
        // At any position other than TOP, a non-perpendicular extra sits at y = primaryHeight,
        // next to the secondary pane.
        primaryHeight
    } else {
        0
    }

    return LayoutPlacements(
        primary = RegionPlacement(0, 0, leftColumnWidth, primaryHeight),
        secondary = RegionPlacement(0, secondaryY, leftColumnWidth, secondaryHeight),
        extra = RegionPlacement(leftColumnWidth, extraY, extraWidth, extraHeight),
        layoutWidth = totalWidth,
        layoutHeight = totalHeight
    )
}

/**
 * Calculate layout placements for hovering mode (split around the fold crease).
 */
private fun calculateHoveringPlacements(
    scope: SubcomposeMeasureScope,
    totalWidth: Int,
    totalHeight: Int,
    layoutOptions: FoldSplitContainerLayoutOptions,
    foldCreaseArea: FoldCreaseArea,
    containerOffsetYPx: Int
): LayoutPlacements {
    val hoverOpts = layoutOptions.hoverModeLayoutOptions

    // Crease bounds are window-relative; subtract containerOffsetYPx
    // to convert the crease Y to container-relative coordinates.
    val crease = foldCreaseArea.firstCrease
    // Without a crease, creaseTop is 0, which fails the check below and falls back to the expanded
    // layout.
    val creaseTop = crease?.top?.let { scope.roundToPx(it) - containerOffsetYPx } ?: 0
    val creaseTopPositive = maxOf(0, creaseTop)
    val creaseHeight = crease?.height?.let { scope.roundToPx(it) } ?: 0
    val creaseBottom = creaseTopPositive + creaseHeight

    // Validate the crease is within the visible area.
    // If crease top is not positive, is at or past the content bottom edge,
    // or the crease start (top) is past the bottom of the container node,
    // fall back to expanded mode since the crease is not relevant.
    if (creaseTopPositive <= 0 || creaseBottom >= totalHeight || creaseTopPositive >= totalHeight) {
        return calculateExpandedPlacements(scope, totalWidth, totalHeight, layoutOptions)
    }

    val creaseAvoidancePx = scope.roundToPx(layoutOptions.creaseAvoidancePadding)
    // The padding is taken from both sides of the crease. For example, crease 1000 to 1040 with 16
    // padding gives upper height 984 and lower top 1056.
    val upperAvailableHeight = maxOf(0, creaseTopPositive - creaseAvoidancePx)
    val lowerAvailableTop = creaseBottom + creaseAvoidancePx
    val lowerAvailableHeight = maxOf(0, totalHeight - lowerAvailableTop)

    if (hoverOpts.showExtraRegion) {
        // Show extraContent in extra regions on both sides of the crease
        val minExtraPx = scope.roundToPx(layoutOptions.minExtraViewportHeight)
        var extraWidth: Int
        if (layoutOptions.extraFoldWidth > 0.dp) {
            // Use the configured extra fold width
            extraWidth = scope.roundToPx(layoutOptions.extraFoldWidth)
        } else {
            // Fall back to ratio-based calculation
            extraWidth = computeHorizontalSplit(hoverOpts.horizontalSplitRatio, totalWidth)
            extraWidth = maxOf(minExtraPx, extraWidth)
        }
        // Unlike expanded mode, there is no minimum left-column check. The main column can shrink
        // to 0, while extraWidth is not capped.
        val mainWidth = maxOf(0, totalWidth - extraWidth)

        // Upper area: primary(top-left) + extra(top-right)
        // Lower area: secondary(bottom-left) + extra(bottom-right)
        return LayoutPlacements(
            primary = RegionPlacement(0, 0, mainWidth, upperAvailableHeight),
            secondary = RegionPlacement(0, lowerAvailableTop, mainWidth, lowerAvailableHeight),
            extra = RegionPlacement(mainWidth, 0, extraWidth, upperAvailableHeight),
            extra2 = RegionPlacement(mainWidth, lowerAvailableTop, extraWidth, lowerAvailableHeight),
            layoutWidth = totalWidth,
            layoutHeight = totalHeight
        )
    } else {
        // Default: full-width primary (upper) + secondary (lower), no extra
        return LayoutPlacements(
            primary = RegionPlacement(0, 0, totalWidth, upperAvailableHeight),
            secondary = RegionPlacement(0, lowerAvailableTop, totalWidth, lowerAvailableHeight),
            layoutWidth = totalWidth,
            layoutHeight = totalHeight
        )
    }
}

/**
 * Calculate layout placements based on a resolved layout mode.
 */
private fun calculatePlacements(
    scope: SubcomposeMeasureScope,
    layoutMode: FoldSplitLayoutMode,
    totalWidth: Int,
    totalHeight: Int,
    layoutOptions: FoldSplitContainerLayoutOptions,
    foldCreaseArea: FoldCreaseArea,
    containerOffsetYPx: Int = 0,
): LayoutPlacements {
    return when (layoutMode) {
        FoldSplitLayoutMode.FOLDED -> calculateFoldedPlacements(
            scope, totalWidth, totalHeight, layoutOptions
        )
        FoldSplitLayoutMode.EXPANDED -> calculateExpandedPlacements(
            scope, totalWidth, totalHeight, layoutOptions
        )
        // Only hovering uses the container offset. The other modes ignore the crease position.
        FoldSplitLayoutMode.HOVERING -> calculateHoveringPlacements(
            scope, totalWidth, totalHeight, layoutOptions, foldCreaseArea, containerOffsetYPx
        )
    }
}

/**
 * Subcompose all slots and create a MeasureResult using the given placements.
 */
private fun createMeasureResultFromPlacements(
    scope: SubcomposeMeasureScope,
    placements: LayoutPlacements,
    constraints: Constraints,
    primaryContent: @Composable () -> Unit,
    secondaryContent: @Composable () -> Unit,
    extraContent: @Composable () -> Unit,
): MeasureResult {
    // Fixed constraints force each slot to exactly its computed size. Negative sizes from
    // interpolation or clamping are raised to 0, because Constraints rejects negatives.
    val primaryPlaceable = scope.subcompose(SlotId.PRIMARY, primaryContent)
        .firstOrNull()
        ?.measure(
            Constraints.fixed(
                width = maxOf(0, placements.primary.width),
                height = maxOf(0, placements.primary.height)
            )
        )

    val secondaryPlaceable = scope.subcompose(SlotId.SECONDARY, secondaryContent)
        .firstOrNull()
        ?.measure(
            Constraints.fixed(
                width = maxOf(0, placements.secondary.width),
                height = maxOf(0, placements.secondary.height)
            )
        )

    // Only measure extra regions if they have a visible size.
    val hasVisibleExtra = placements.extra.width > 0 &&
        placements.extra.height > 0
    val hasVisibleExtra2 = placements.extra2.width > 0 &&
        placements.extra2.height > 0

    val extraPlaceable = if (hasVisibleExtra) {
        scope.subcompose(SlotId.EXTRA, extraContent)
            .firstOrNull()
            ?.measure(
                Constraints.fixed(
                    width = placements.extra.width,
                    height = placements.extra.height
                )
            )
    } else {
        // Still subcompose to keep slot table consistent, but don't measure
        scope.subcompose(SlotId.EXTRA_HIDDEN, extraContent)
        null
    }

    // extra2 has no hidden subcompose, so its composition is dropped whenever it has no visible
    // size.
    val extra2Placeable = if (hasVisibleExtra2) {
        scope.subcompose(SlotId.EXTRA2, extraContent)
            .firstOrNull()
            ?.measure(
                Constraints.fixed(
                    width = placements.extra2.width,
                    height = placements.extra2.height
                )
            )
    } else {
        null
    }

    // The layout is never smaller than the minimum constraints, but the slots are still placed
    // using the computed sizes.
    val finalWidth = maxOf(constraints.minWidth, placements.layoutWidth)
    val finalHeight = maxOf(constraints.minHeight, placements.layoutHeight)

    return scope.layout(finalWidth, finalHeight) {
        primaryPlaceable?.place(placements.primary.x, placements.primary.y)
        secondaryPlaceable?.place(placements.secondary.x, placements.secondary.y)
        extraPlaceable?.place(placements.extra.x, placements.extra.y)
        extra2Placeable?.place(placements.extra2.x, placements.extra2.y)
    }
}

/**
 * Slot identifiers for the content areas.
 */
private object SlotId {
    const val PRIMARY = "primary"
    const val SECONDARY = "secondary"
    const val EXTRA = "extra"
    const val EXTRA_HIDDEN = "extra_hidden"
    const val EXTRA2 = "extra2"
    /**
     * These keys separate the upper and lower extra compositions in the direct hovering measure,
     * so the same content can appear twice.
     */
    const val UPPER_EXTRA = "upperExtra"
    const val LOWER_EXTRA = "lowerExtra"
}

// ==================== Folded Mode (vertical arrangement) ====================

private fun SubcomposeMeasureScope.subcomposeFolded(
    totalWidth: Int,
    totalHeight: Int,
    constraints: Constraints,
    layoutOptions: FoldSplitContainerLayoutOptions,
    primaryContent: @Composable () -> Unit,
    secondaryContent: @Composable () -> Unit,
): MeasureResult {
    val foldedOpts = layoutOptions.foldedLayoutOptions
    val minPrimaryPx = roundToPx(layoutOptions.minPrimaryViewportHeight)
    val minSecondaryPx = roundToPx(layoutOptions.minSecondaryViewportHeight)

    // Compute primary height based on fold dimensions or ratio
    var primaryHeight: Int
    if (layoutOptions.primaryFoldWidth > 0.dp && layoutOptions.secondaryFoldWidth > 0.dp) {
        // Use the configured fold dimensions
        val primaryFoldPx = roundToPx(layoutOptions.primaryFoldWidth)
        val secondaryFoldPx = roundToPx(layoutOptions.secondaryFoldWidth)
        val totalFoldHeight = primaryFoldPx + secondaryFoldPx
        if (totalFoldHeight <= totalHeight) {
            primaryHeight = computeVerticalSplit(foldedOpts.verticalSplitRatio, totalHeight)
            // Primary height cannot exceed its fold dimension
            primaryHeight = minOf(primaryFoldPx, primaryHeight)
        } else {
            // Scale down proportionally to fit screen
            val scale = totalHeight.toFloat() / totalFoldHeight.toFloat()
            primaryHeight = (primaryFoldPx * scale).toInt()
        }
    } else {
        val ratioHeight = computeVerticalSplit(foldedOpts.verticalSplitRatio, totalHeight)
        // Without fold dimensions, apply minimum height constraints
        primaryHeight = minOf(ratioHeight, maxOf(minPrimaryPx, totalHeight - minSecondaryPx))
    }

    var secondaryHeight = totalHeight - primaryHeight

    // Apply minimum height constraints
    if (primaryHeight < minPrimaryPx) {
        primaryHeight = minPrimaryPx
        secondaryHeight = totalHeight - primaryHeight
    }
    if (secondaryHeight < minSecondaryPx) {
        secondaryHeight = minSecondaryPx
        primaryHeight = totalHeight - secondaryHeight
    }

    // Ensure non-negative
    primaryHeight = maxOf(0, primaryHeight)
    secondaryHeight = maxOf(0, totalHeight - primaryHeight)

    val primaryPlaceable = subcompose(SlotId.PRIMARY, primaryContent)
        .firstOrNull()
        ?.measure(Constraints.fixed(width = totalWidth, height = primaryHeight))

    val secondaryPlaceable = subcompose(SlotId.SECONDARY, secondaryContent)
        .firstOrNull()
        ?.measure(Constraints.fixed(width = totalWidth, height = secondaryHeight))

    val finalWidth = maxOf(constraints.minWidth, totalWidth)
    val finalHeight = maxOf(constraints.minHeight, totalHeight)

    return layout(finalWidth, finalHeight) {
        primaryPlaceable?.place(0, 0)
        secondaryPlaceable?.place(0, primaryHeight)
    }
}

// ==================== Expanded Mode (horizontal arrangement) ====================

private fun SubcomposeMeasureScope.subcomposeExpanded(
    totalWidth: Int,
    totalHeight: Int,
    constraints: Constraints,
    layoutOptions: FoldSplitContainerLayoutOptions,
    primaryContent: @Composable () -> Unit,
    secondaryContent: @Composable () -> Unit,
    extraContent: @Composable () -> Unit,
): MeasureResult {
    val expandedOpts = layoutOptions.expandedLayoutOptions
    val minExtraPx = roundToPx(layoutOptions.minExtraViewportHeight)

    // Compute extra width based on fold width or ratio
    var extraWidth: Int
    if (layoutOptions.extraFoldWidth > 0.dp) {
        // Use the configured extra fold width
        extraWidth = roundToPx(layoutOptions.extraFoldWidth)
    } else {
        // Fall back to ratio-based calculation
        extraWidth = computeHorizontalSplit(
            expandedOpts.horizontalSplitRatio, totalWidth
        )
        // Ensure minimum extra width
        extraWidth = maxOf(minExtraPx, extraWidth)
    }

    // Left column: primary + secondary
    // Ensure minimum viewport height constraints
    val minLeftColumnPx = minOf(
        roundToPx(layoutOptions.minPrimaryViewportHeight),
        roundToPx(layoutOptions.minSecondaryViewportHeight)
    )
    var leftColumnWidth = totalWidth - extraWidth
    if (leftColumnWidth < minLeftColumnPx && extraWidth > minExtraPx) {
        // Adjust to ensure left column has at least minimum width
        extraWidth = maxOf(minExtraPx, totalWidth - minLeftColumnPx)
        leftColumnWidth = totalWidth - extraWidth
    }
    leftColumnWidth = maxOf(0, leftColumnWidth)

    // Left column height based on primary/secondary split
    val primaryHeight = computeVerticalSplit(
        expandedOpts.verticalSplitRatio, totalHeight
    )
    val secondaryHeight = totalHeight - primaryHeight

    val primaryPlaceable = subcompose(SlotId.PRIMARY, primaryContent)
        .firstOrNull()
        ?.measure(
            Constraints.fixed(width = leftColumnWidth, height = primaryHeight)
        )

    val secondaryPlaceable = subcompose(SlotId.SECONDARY, secondaryContent)
        .firstOrNull()
        ?.measure(
            Constraints.fixed(width = leftColumnWidth, height = secondaryHeight)
        )

    // When isExtraRegionPerpendicular is true, the extra region takes the full height;
    // otherwise it aligns with the primary pane height. The position (above/below)
    // is controlled by extraRegionPosition via the y offset.
    val extraHeight = if (expandedOpts.isExtraRegionPerpendicular) {
        totalHeight
    } else {
        primaryHeight
    }
    val extraPlaceable = subcompose(SlotId.EXTRA, extraContent)
        .firstOrNull()
        ?.measure(
            Constraints.fixed(width = extraWidth, height = extraHeight)
        )

    val finalWidth = maxOf(constraints.minWidth, totalWidth)
    val finalHeight = maxOf(constraints.minHeight, totalHeight)

    // When extra region is at TOP, y offset is 0; otherwise y offset is primaryHeight.
    // For full-height perpendicular extra, y offset is always 0 since it spans from the top.
    val extraY = if (!expandedOpts.isExtraRegionPerpendicular &&
        expandedOpts.extraRegionPosition != ExtraRegionPosition.TOP
    ) {
        primaryHeight
    } else {
        0
    }

    return layout(finalWidth, finalHeight) {
        primaryPlaceable?.place(0, 0)
        secondaryPlaceable?.place(0, primaryHeight)
        extraPlaceable?.place(leftColumnWidth, extraY)
    }
}

// ==================== Hovering Mode (split around the fold crease) ====================

private fun SubcomposeMeasureScope.subcomposeHovering(
    totalWidth: Int,
    totalHeight: Int,
    constraints: Constraints,
    layoutOptions: FoldSplitContainerLayoutOptions,
    foldCreaseArea: FoldCreaseArea,
    containerOffsetYPx: Int,
    primaryContent: @Composable () -> Unit,
    secondaryContent: @Composable () -> Unit,
    extraContent: @Composable () -> Unit,
): MeasureResult {
    val hoverOpts = layoutOptions.hoverModeLayoutOptions

    // Get the crease rect to determine the fold line position.
    // Crease coordinates are window-relative; convert to
    // container-relative by subtracting containerOffsetYPx.
    val crease = foldCreaseArea.firstCrease
    val creaseTop = crease?.top?.let { roundToPx(it) - containerOffsetYPx } ?: 0
    val creaseTopPositive = maxOf(0, creaseTop)
    val creaseHeight = crease?.height?.let { roundToPx(it) } ?: 0
    val creaseBottom = creaseTopPositive + creaseHeight

    // Validate the crease is within the visible area.
    // If crease top is not positive, is at or past the content bottom edge,
    // or the crease start (top) is past the bottom of the container node,
    // fall back to expanded mode since the crease is not relevant.
    if (creaseTopPositive <= 0 || creaseBottom >= totalHeight || creaseTopPositive >= totalHeight) {
        // When the crease is not inside the container, the fallback builds a full expanded layout,
        // including extra content.
        return subcomposeExpanded(
            totalWidth, totalHeight, constraints,
            layoutOptions, primaryContent, secondaryContent, extraContent
        )
    }

    val creaseAvoidancePx = roundToPx(layoutOptions.creaseAvoidancePadding)
    val upperAvailableHeight = maxOf(0, creaseTopPositive - creaseAvoidancePx)
    val lowerAvailableTop = creaseBottom + creaseAvoidancePx
    val lowerAvailableHeight = maxOf(0, totalHeight - lowerAvailableTop)

    if (hoverOpts.showExtraRegion) {
        // Show extraContent in extra regions on both sides of the crease
        val minExtraPx = roundToPx(layoutOptions.minExtraViewportHeight)
        var extraWidth: Int
        if (layoutOptions.extraFoldWidth > 0.dp) {
            // Use the configured extra fold width
            extraWidth = roundToPx(layoutOptions.extraFoldWidth)
        } else {
            // Fall back to ratio-based calculation
            extraWidth = computeHorizontalSplit(
                hoverOpts.horizontalSplitRatio, totalWidth
            )
            extraWidth = maxOf(minExtraPx, extraWidth)
        }
        val mainWidth = maxOf(0, totalWidth - extraWidth)

        val primaryPlaceable = subcompose(SlotId.PRIMARY, primaryContent)
            .firstOrNull()
            ?.measure(
                Constraints.fixed(
                    width = mainWidth,
                    height = upperAvailableHeight
                )
            )

        val secondaryPlaceable = subcompose(SlotId.SECONDARY, secondaryContent)
            .firstOrNull()
            ?.measure(
                Constraints.fixed(
                    width = mainWidth,
                    height = lowerAvailableHeight
                )
            )

        val upperExtraPlaceable = subcompose(SlotId.UPPER_EXTRA, extraContent)
            .firstOrNull()
            ?.measure(
                Constraints.fixed(
                    width = extraWidth,
                    height = upperAvailableHeight
                )
            )

        val lowerExtraPlaceable = subcompose(SlotId.LOWER_EXTRA, extraContent)
            .firstOrNull()
            ?.measure(
                Constraints.fixed(
                    width = extraWidth,
                    height = lowerAvailableHeight
                )
            )

        val finalWidth = maxOf(constraints.minWidth, totalWidth)
        val finalHeight = maxOf(constraints.minHeight, totalHeight)

        return layout(finalWidth, finalHeight) {
            primaryPlaceable?.place(0, 0)
            secondaryPlaceable?.place(0, lowerAvailableTop)
            upperExtraPlaceable?.place(mainWidth, 0)
            lowerExtraPlaceable?.place(mainWidth, lowerAvailableTop)
        }
    } else {
        // Default: full-width primary (upper) + secondary (lower), no extra

        val primaryPlaceable = subcompose(SlotId.PRIMARY, primaryContent)
            .firstOrNull()
            ?.measure(
                Constraints.fixed(
                    width = totalWidth,
                    height = upperAvailableHeight
                )
            )

        val secondaryPlaceable = subcompose(SlotId.SECONDARY, secondaryContent)
            .firstOrNull()
            ?.measure(
                Constraints.fixed(
                    width = totalWidth,
                    height = lowerAvailableHeight
                )
            )

        // Still need to subcompose extra to keep slot table consistent,
        // but don't measure it since it's hidden in hover mode
        subcompose(SlotId.EXTRA_HIDDEN, extraContent)

        val finalWidth = maxOf(constraints.minWidth, totalWidth)
        val finalHeight = maxOf(constraints.minHeight, totalHeight)

        return layout(finalWidth, finalHeight) {
            primaryPlaceable?.place(0, 0)
            secondaryPlaceable?.place(0, lowerAvailableTop)
        }
    }
}
