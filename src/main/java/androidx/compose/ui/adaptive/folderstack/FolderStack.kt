/*
 * Lays out children stacked like a Box and, once a landscape half-fold has been confirmed, moves
 * them into the areas above and below the fold crease. Fold state and orientation feed a delayed
 * latch (hoverLatched). The latch, combined with landscape, sets split mode, which freezes a
 * crease area and drives a 0f–1f progress value. Both values go into FolderStackMeasurePolicy. The
 * placement helpers at the end turn the crease into pixel bounds and interpolate each child
 * between its stacked and split positions.
 */
package androidx.compose.ui.adaptive.folderstack

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.adaptive.foldcrease.FoldCreaseArea
import androidx.compose.ui.adaptive.foldcrease.FoldState
import androidx.compose.ui.adaptive.foldcrease.rememberFoldCreaseArea
import androidx.compose.ui.adaptive.screenorientation.rememberScreenOrientationInfo
import androidx.compose.ui.adaptive.window.getWindowStatus
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlin.math.roundToInt

/** 进入折叠分屏前的确认延迟（毫秒）。*/
private const val SPLIT_ENTRY_CONFIRM_MS = 280L

/** 退出折叠分屏前的确认延迟（毫秒）。*/
private const val SPLIT_EXIT_CONFIRM_MS = 450L

/**
 * Foldable FolderStack API.
 *
 * A FolderStack stacks its children like a Box. When the device is half-folded in landscape and
 * the hover state has been confirmed, the children are placed into the areas above and below the
 * fold crease, optionally animating between the two layouts.
 *
 * @param modifier Compose modifier to optionally be provided by user to adjust or decorate the
 *   placement/behavior of the FolderStack content.
 * @param options Configuration options for FolderStack layout behavior, including the set of
 *   [upperItems] placed in the upper area in split mode.
 * @param contentAlignment Default alignment of the children.
 * @param propagateMinConstraints Whether the incoming min constraints are passed to the children.
 * @param autoHalfFold Whether the half-fold orientation is adjusted automatically.
 * @param enableAnimation Whether to enable FolderStack split state animation when it changes.
 * @param onFolderStateChange Callback invoked when fold state changes to another status.
 * @param onHoverStatusChange Callback invoked when the FolderStack hover mode status changes.
 * @param content Content composable in FolderStack.
 */
@Composable
fun FolderStack(
    modifier: Modifier = Modifier,
    options: FolderStackOptions = FolderStackOptions(),
    contentAlignment: Alignment = Alignment.TopStart,
    propagateMinConstraints: Boolean = false,
    // 传给 AutoHalfFoldOrientationEffect，控制半折叠时的自动方向调整。
    autoHalfFold: Boolean = true,
    enableAnimation: Boolean = true,
    onFolderStateChange: ((FoldStateChangeInfo) -> Unit)? = null,
    onHoverStatusChange: ((HoverStatusChangeInfo) -> Unit)? = null,
    content: @Composable FolderStackScope.() -> Unit
) {
    // ---- State detection ----
    val foldCreaseArea = rememberFoldCreaseArea()
    // Orientation is read on every composition and used twice: as a key of the latch effect and
    // again when deriving split mode.
    val screenOrientationInfo = rememberScreenOrientationInfo()
    val isLandscape = screenOrientationInfo.isLandscape

    /**
     * Hover 锁定状态：半折叠且横屏经延迟确认后为 true，解除锁定前同样需要延迟确认。
     */
    val hoverLatched = remember { mutableStateOf(false) }
    // The effect restarts whenever fold state or orientation changes, which cancels any pending
    // delay. A state that flips back within 280 ms (entry) or 450 ms (exit) therefore never
    // changes the latch, so brief sensor flicker is filtered out.
    LaunchedEffect(foldCreaseArea.state, isLandscape) {
        if (hoverLatched.value) {
            // When the latch is set and the device is landscape, any fold state that is neither
            // definitive nor covered here leaves the latch unchanged.
            if (!isLandscape) {
                // 不再横屏：延迟确认后解除锁定。
                delay(SPLIT_EXIT_CONFIRM_MS)
                hoverLatched.value = false
            } else if (isDefinitiveStackFoldState(foldCreaseArea.state)) {
                // 明确的展开/折叠状态：延迟确认后解除锁定。
                delay(SPLIT_EXIT_CONFIRM_MS)
                hoverLatched.value = false
            }
        } else if (isHalfFoldedState(foldCreaseArea.state) && isLandscape) {
            // 半折叠且横屏：延迟后再次确认，再进入锁定。
            delay(SPLIT_ENTRY_CONFIRM_MS)
            if (isHalfFoldedState(foldCreaseArea.state) && isLandscape) hoverLatched.value = true
        }
    }

    // Receives the live fold state, not the latched one.
    AutoHalfFoldOrientationEffect(autoHalfFold, foldCreaseArea.state)

    // Fold state 变化回调
    if (onFolderStateChange != null) {
        // The remembered value starts at the current state, so the first composition reports
        // nothing; only later changes fire. The slot lives inside the null check, so switching the
        // callback between null and non-null resets the tracked state.
        val prevState = remember { mutableStateOf(foldCreaseArea.state) }
        if (prevState.value != foldCreaseArea.state) {
            // Updating the remembered value before the callback is queued means each change is
            // reported once, even if composition runs again before SideEffect.
            prevState.value = foldCreaseArea.state
            // 在 SideEffect 中调用回调，避免在组合期间直接触发副作用
            SideEffect { onFolderStateChange(FoldStateChangeInfo(foldCreaseArea.state)) }
        }
    }

    /**
     * 是否处于悬停模式，即 hoverLatched 的当前值。
     */
    val isHoverMode = hoverLatched.value
    // The rotation and window status are only sent along with a report; a change in either one
    // alone does not trigger the callback.
    val appRotation = screenOrientationInfo.rotationDegrees
    val windowStatusType = getWindowStatus()
    if (onHoverStatusChange != null) {
        val prevHoverMode = remember { mutableStateOf(isHoverMode) }
        val prevHoverFoldState = remember { mutableStateOf(foldCreaseArea.state) }
        // A report fires when the latch flips or the raw fold state changes, even if the latch
        // stays the same. Initial values are not reported.
        if (prevHoverMode.value != isHoverMode || prevHoverFoldState.value != foldCreaseArea.state) {
            prevHoverMode.value = isHoverMode
            prevHoverFoldState.value = foldCreaseArea.state
            // 在 SideEffect 中调用回调，避免在组合期间直接触发副作用
            SideEffect {
                onHoverStatusChange(
                    HoverStatusChangeInfo(
                        foldStatus = foldCreaseArea.state,
                        isHoverMode = isHoverMode,
                        appRotation = appRotation,
                        windowStatusType = windowStatusType,
                    )
                )
            }
        }
    }

    /**
     * 分屏模式：hover 已锁定且处于横屏。
     */
    val isSplitMode = hoverLatched.value && isLandscape

    // While split mode holds, this returns a frozen crease so the layout does not follow jittery
    // crease updates.
    val latchedSplitFoldCreaseArea =
        rememberLatchedHoverCreaseArea(foldCreaseArea, isSplitMode)

    /**
     * 分屏动画进度。
     * 0f = 堆叠；1f = 分屏。关闭动画时直接取 0f 或 1f。
     */
    val splitProgress =
        if (enableAnimation) {
            // The 300 ms tween is read during composition, so each frame recomposes and, through
            // the remember keys below, rebuilds the measure policy.
            animateFloatAsState(
                targetValue = if (isSplitMode) 1f else 0f,
                animationSpec = tween(durationMillis = 300),
                label = "folderStackSplitProgress",
            ).value
        } else {
            // With animation off, progress jumps straight between 0f and 1f and always agrees with
            // isSplitMode.
            if (isSplitMode) 1f else 0f
        }

    /**
     * 记住最后一次分屏时使用的 FoldCreaseArea，退出动画期间继续使用，避免折痕位置跳变。
     */
    val lastSplitFoldCreaseArea = remember { mutableStateOf<FoldCreaseArea?>(null) }
    // Written only while in split mode, so after exit it keeps the last frozen crease for the exit
    // animation.
    if (isSplitMode) lastSplitFoldCreaseArea.value = latchedSplitFoldCreaseArea

    // Example: on leaving split mode with progress at 0.6, the stored split crease is used so
    // children slide back from the old crease position. Once progress reaches 0f, the live area is
    // used again.
    val effectiveFoldCreaseArea =
        if (enableAnimation && splitProgress > 0f && !isSplitMode) {
            lastSplitFoldCreaseArea.value ?: latchedSplitFoldCreaseArea
        } else {
            if (isSplitMode) latchedSplitFoldCreaseArea else foldCreaseArea
        }

    // ---- Layout ----
    Layout(
        content = { FolderStackScopeInstance.content() },
        modifier = modifier,
        measurePolicy =
            remember(
                contentAlignment,
                propagateMinConstraints,
                options.upperItems,
                effectiveFoldCreaseArea,
                splitProgress,
            ) {
                // A new policy is built whenever any key changes, which includes every animation
                // frame of splitProgress.
                FolderStackMeasurePolicy(
                    alignment = contentAlignment,
                    propagateMinConstraints = propagateMinConstraints,
                    upperItems = options.upperItems,
                    foldCreaseArea = effectiveFoldCreaseArea,
                    splitProgress = splitProgress,
                )
            },
    )
}

/**
 * Hover 锁定期间冻结第一个带有效折痕的区域，避免折痕数据跳变；解除锁定时清空。
 */
@Composable
private fun rememberLatchedHoverCreaseArea(
    foldCreaseArea: FoldCreaseArea,
    hoverLatched: Boolean,
): FoldCreaseArea {
    // Remembered per call site, so the frozen value survives recompositions for as long as the
    // latch is held.
    val frozenArea = remember { mutableStateOf<FoldCreaseArea?>(null) }
    // Clearing on unlatch means the next latch captures a fresh crease rather than a stale one.
    if (!hoverLatched) {
        frozenArea.value = null
        return foldCreaseArea
    }
    val currentFrozenArea = frozenArea.value
    // The frozen area is replaced only when it is missing or unusable, and only by an area that is
    // usable. Once a valid crease is captured, later crease updates are ignored until unlatch.
    if (
        currentFrozenArea == null ||
        !currentFrozenArea.hasValidCreaseForSplit()
    ) {
        if (foldCreaseArea.hasValidCreaseForSplit()) {
            frozenArea.value = foldCreaseArea
        }
    }
    // Until a valid crease has been seen, the live area is passed through.
    return frozenArea.value ?: foldCreaseArea
}

// ---- ParentData bridge ----

internal val Measurable.folderStackChildData: FolderStackChildData?
    get() = parentData as? FolderStackChildData

/**
 * Covers the three half-folded variants. Any of them, together with landscape, starts the entry
 * delay.
 */
internal fun isHalfFoldedState(state: FoldState): Boolean =
    state == FoldState.FOLD_STATUS_HALF_FOLDED ||
        state == FoldState.FOLD_STATUS_HALF_FOLDED_WITH_SECOND_EXPANDED ||
        state == FoldState.FOLD_STATUS_HALF_FOLDED_WITH_SECOND_HALF_FOLDED

/**
 * Only these four states release the latch while in landscape. Half-folded or other states keep
 * it.
 */
private fun isDefinitiveStackFoldState(state: FoldState): Boolean =
    state == FoldState.FOLD_STATUS_EXPANDED ||
        state == FoldState.FOLD_STATUS_FOLDED ||
        state == FoldState.FOLD_STATUS_EXPANDED_WITH_SECOND_EXPANDED ||
        state == FoldState.FOLD_STATUS_FOLDED_WITH_SECOND_EXPANDED

/**
 * A crease is usable only if it starts below the top edge and has a height. For example, top = 0dp
 * fails even if the height is positive.
 */
private fun FoldCreaseArea.hasValidCreaseForSplit(): Boolean {
    val crease = firstCrease ?: return false
    return crease.top > 0.dp && crease.height > 0.dp
}

// ---- Fold context ----

internal fun Density.computeFoldContext(
    foldCreaseArea: FoldCreaseArea,
    inSplitMode: Boolean,
): FoldContext {
    // Outside split mode, or with no crease, the default context is returned, which the placement
    // code treats as stacked.
    if (!inSplitMode) return FoldContext()
    val firstCrease = foldCreaseArea.firstCrease ?: return FoldContext()
    val creaseTopPx = firstCrease.top.roundToPx()
    // The bottom edge is rounded from the summed dp value. Example at density 2: top 300dp and
    // height 20dp give creaseTopPx 600 and creaseBottomPx 640.
    val creaseBottomPx = (firstCrease.top + firstCrease.height).roundToPx()
    // Rejects a crease that rounds to the top edge or to zero height, so halfFolded implies 0 <
    // creaseTopPx < creaseBottomPx.
    return if (creaseTopPx > 0 && creaseBottomPx > creaseTopPx) {
        FoldContext(halfFolded = true, creaseTopPx = creaseTopPx, creaseBottomPx = creaseBottomPx)
    } else {
        FoldContext()
    }
}

// ---- Animated split positioning ----

/** 按对齐方式计算堆叠模式下的位置。 */
private fun computeStackPosition(
    placeable: Placeable,
    boxWidth: Int,
    boxHeight: Int,
    alignment: Alignment,
    layoutDirection: LayoutDirection,
): IntOffset =
    alignment.align(
        IntSize(placeable.width, placeable.height),
        IntSize(boxWidth, boxHeight),
        layoutDirection,
    )

/** 计算分屏模式目标位置。 */
private fun computeSplitPosition(
    placeable: Placeable,
    boxWidth: Int,
    boxHeight: Int,
    alignment: Alignment,
    layoutDirection: LayoutDirection,
    foldContext: FoldContext,
    isUpper: Boolean,
): IntOffset {
    // Upper children are aligned within 0..creaseTopPx. The y value is clamped so the child ends
    // above the crease, but it is never negative. Example: crease at 600, child 700 tall,
    // bottom-aligned: align gives -100, and the clamp pins the child at 0, where it overlaps the
    // crease.
    if (isUpper && foldContext.creaseTopPx > 0) {
        val upperAreaHeight = foldContext.creaseTopPx
        val upperAlign =
            alignment.align(
                IntSize(placeable.width, placeable.height),
                IntSize(boxWidth, upperAreaHeight),
                layoutDirection,
            )
        return IntOffset(
            upperAlign.x,
            maxOf(minOf(upperAlign.y, upperAreaHeight - placeable.height), 0),
        )
    } else if (foldContext.creaseBottomPx > 0) {
        // The lower area runs from the crease bottom to the box bottom. Example: box 1200 and
        // crease bottom 640 give 560. A 200px centred child aligns at 180 and ends at y = 820.
        val lowerAreaHeight = maxOf(0, boxHeight - foldContext.creaseBottomPx)
        // If the crease reaches the bottom of the box, there is no lower area, so the child falls
        // back to full-box alignment.
        if (lowerAreaHeight <= 0) {
            return alignment.align(
                IntSize(placeable.width, placeable.height),
                IntSize(boxWidth, boxHeight),
                layoutDirection,
            )
        }
        val lowerAlign =
            alignment.align(
                IntSize(placeable.width, placeable.height),
                IntSize(boxWidth, lowerAreaHeight),
                layoutDirection,
            )
        return IntOffset(
            lowerAlign.x,
            foldContext.creaseBottomPx +
                maxOf(minOf(lowerAlign.y, lowerAreaHeight - placeable.height), 0),
        )
    }
    // Reached when the context has no positive crease edges. This matches the stacked position.
    return alignment.align(
        IntSize(placeable.width, placeable.height),
        IntSize(boxWidth, boxHeight),
        layoutDirection,
    )
}

/**
 * 带动画的折叠感知放置。
 *
 * @param splitProgress 0f → 堆叠位置; 1f → 分屏位置; 中间值线性插值
 */
internal fun Placeable.PlacementScope.placeInFolderStackAnimated(
    placeable: Placeable,
    layoutDirection: LayoutDirection,
    boxWidth: Int,
    boxHeight: Int,
    alignment: Alignment,
    foldContext: FoldContext,
    isUpper: Boolean,
    splitProgress: Float,
) {
    // At or below 0f the child uses the plain Box-style position with no fold handling.
    if (splitProgress <= 0f) {
        // 堆叠模式
        val pos =
            alignment.align(
                IntSize(placeable.width, placeable.height),
                IntSize(boxWidth, boxHeight),
                layoutDirection,
            )
        // The full split position is delegated to placeInFolderStack, which also requires
        // foldContext.halfFolded. The end state of the animation can therefore differ from
        // computeSplitPosition when halfFolded is false.
        placeable.place(pos)
    } else if (splitProgress >= 1f) {
        // 分屏模式：完整分屏定位
        placeInFolderStack(
            placeable,
            layoutDirection,
            boxWidth,
            boxHeight,
            alignment,
            foldContext,
            isUpper,
        )
    } else {
        // 过渡动画：在堆叠位置和分屏位置之间插值
        val stackPos = computeStackPosition(placeable, boxWidth, boxHeight, alignment, layoutDirection)
        val splitPos = computeSplitPosition(placeable, boxWidth, boxHeight, alignment, layoutDirection, foldContext, isUpper)
        // Linear interpolation per axis. Example: stacked y 500, split y 820, progress 0.25 gives
        // 500 + 320 × 0.25 = 580.
        val lerpedX = (stackPos.x + (splitPos.x - stackPos.x) * splitProgress).roundToInt()
        val lerpedY = (stackPos.y + (splitPos.y - stackPos.y) * splitProgress).roundToInt()
        placeable.place(lerpedX, lerpedY)
    }
}

// ---- Fold-aware placement ----

private fun Placeable.PlacementScope.placeInFolderStack(
    placeable: Placeable,
    layoutDirection: LayoutDirection,
    boxWidth: Int,
    boxHeight: Int,
    defaultAlignment: Alignment,
    foldContext: FoldContext,
    isUpper: Boolean,
) {
    // Branch order matters. An upper child whose crease top is not positive falls through to the
    // lower-area branch, and any non-upper child goes to the lower area whenever the device is
    // half-folded.
    when {
        foldContext.halfFolded && isUpper && foldContext.creaseTopPx > 0 -> {
            val upperAreaHeight = foldContext.creaseTopPx
            val pos =
                defaultAlignment.align(
                    IntSize(placeable.width, placeable.height),
                    IntSize(boxWidth, upperAreaHeight),
                    layoutDirection,
                )
            placeable.place(
                pos.x,
                maxOf(minOf(pos.y, upperAreaHeight - placeable.height), 0),
            )
        }
        foldContext.halfFolded && foldContext.creaseBottomPx > 0 -> {
            val lowerAreaHeight = maxOf(0, boxHeight - foldContext.creaseBottomPx)
            // A crease at or past the box bottom leaves no lower area, so the child is aligned in
            // the full box.
            if (lowerAreaHeight <= 0) {
                val pos =
                    defaultAlignment.align(
                        IntSize(placeable.width, placeable.height),
                        IntSize(boxWidth, boxHeight),
                        layoutDirection,
                    )
                placeable.place(pos)
            } else {
                val pos =
                    defaultAlignment.align(
                        IntSize(placeable.width, placeable.height),
                        IntSize(boxWidth, lowerAreaHeight),
                        layoutDirection,
                    )
                // The y value is offset by the crease bottom and clamped within the lower area; a
                // child taller than the area is pinned at the crease bottom.
                placeable.place(
                    pos.x,
                    foldContext.creaseBottomPx +
                        maxOf(minOf(pos.y, lowerAreaHeight - placeable.height), 0),
                )
            }
        }
        else -> {
            // When not half-folded, every child is aligned in the full box, exactly like a stacked
            // Box.
            val pos =
                defaultAlignment.align(
                    IntSize(placeable.width, placeable.height),
                    IntSize(boxWidth, boxHeight),
                    layoutDirection,
                )
            placeable.place(pos)
        }
    }
}
