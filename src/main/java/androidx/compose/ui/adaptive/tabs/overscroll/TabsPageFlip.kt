/*
 * Turns mouse wheel and trackpad scrolling into tab page changes. The modifier keeps its callbacks
 * and selected index in updated-state holders and builds a pointer-input handler from them. That
 * handler runs a loop that reads scroll deltas on the Main pass. In single mode it adds deltas up
 * to a threshold, flips at most one page, then blocks further flips until an idle timer clears
 * that state. In continuous mode it forwards each delta as a fraction of the page size.
 */
package androidx.compose.ui.adaptive.tabs.overscroll

import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.adaptive.tabs.model.PageFlipMode
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private fun tabsPageFlipHandler(
    vertical: Boolean,
    latestSelectedIndex: State<Int>,
    pageFlipMode: PageFlipMode,
    scope: CoroutineScope,
    latestIsAnimating: State<() -> Boolean>,
    pageCount: Int,
    latestOnSinglePageChange: State<(Int) -> Unit>,
    latestOnContinuousDelta: State<((Float) -> Boolean)?>,
) = PointerInputEventHandler {
    // These holders are created each time the input block starts. The flip lock, accumulator and
    // idle timer are therefore shared by every event in one run of the loop but start fresh on
    // restart.
    val idleResetJob = Ref.ObjectRef<Job?>()
    val singleFlipConsumed = Ref.BooleanRef()
    val wheelAccum = Ref.FloatRef()

    awaitPointerEventScope {
        tabsPageFlipLoop(
            vertical = vertical,
            latestSelectedIndex = latestSelectedIndex,
            pageFlipMode = pageFlipMode,
            idleResetJob = idleResetJob,
            scope = scope,
            latestIsAnimating = latestIsAnimating,
            singleFlipConsumed = singleFlipConsumed,
            wheelAccum = wheelAccum,
            pageCount = pageCount,
            latestOnSinglePageChange = latestOnSinglePageChange,
            latestOnContinuousDelta = latestOnContinuousDelta,
        )
    }
}

private suspend fun AwaitPointerEventScope.tabsPageFlipLoop(
    vertical: Boolean,
    latestSelectedIndex: State<Int>,
    pageFlipMode: PageFlipMode,
    idleResetJob: Ref.ObjectRef<Job?>,
    scope: CoroutineScope,
    latestIsAnimating: State<() -> Boolean>,
    singleFlipConsumed: Ref.BooleanRef,
    wheelAccum: Ref.FloatRef,
    pageCount: Int,
    latestOnSinglePageChange: State<(Int) -> Unit>,
    latestOnContinuousDelta: State<((Float) -> Boolean)?>,
) {
    // The loop never returns by itself; it ends only when the pointer-input coroutine is
    // cancelled.
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Main)
        // Adds up the scroll delta of every change in the event; events without scroll, such as
        // moves or presses, are skipped and left unconsumed.
        val scroll = event.changes.fold(Offset.Zero) { acc, c -> acc + c.scrollDelta }
        if (scroll == Offset.Zero) continue

        // Negated so that scrolling down or right gives a negative delta, which moves toward the
        // next page. Example: scroll.y of 30 twice gives -30 then -60; since 60 ≥ 48, dir is 1 and
        // index 2 targets 3.
        val delta = -(if (vertical) scroll.y else scroll.x)
        val selected = latestSelectedIndex.value
        val consumed =
            when (pageFlipMode) {
                PageFlipMode.SINGLE -> {
                    // 滚动停止一段时间后重置单次翻页状态
                    idleResetJob.element?.cancel()
                    idleResetJob.element =
                        scope.launch {
                            delay(TabsContinuousScrollIdleMs.milliseconds)
                            singleFlipConsumed.element = false
                            wheelAccum.element = 0f
                        }
                    // While an animation runs or this segment has already flipped, the delta is
                    // dropped. The event is still consumed, so the gesture neither builds toward a
                    // second flip nor reaches other scroll handlers.
                    if (latestIsAnimating.value() || singleFlipConsumed.element) {
                        wheelAccum.element = 0f
                        true
                    } else {
                        wheelAccum.element += delta
                        if (abs(wheelAccum.element) >= WheelSingleThresholdPx) {
                            val dir = if (wheelAccum.element > 0f) -1 else 1
                            // At the first or last page the target equals selected, so no callback
                            // fires.
                            val target = (selected + dir).coerceIn(0, pageCount - 1)
                            if (target != selected) {
                                latestOnSinglePageChange.value(target)
                            }
                            // The lock is set even when no page changed, so an edge overscroll
                            // also waits for the idle reset.
                            singleFlipConsumed.element = true
                            wheelAccum.element = 0f
                            // Reports consumption only for a real page change, leaving edge
                            // scrolls to other handlers.
                            target != selected
                        } else {
                            singleModeWheelCanConsume(selected, pageCount, wheelAccum.element)
                        }
                    }
                }
                PageFlipMode.CONTINUOUS -> {
                    // coerceAtLeast(1) keeps the divisor nonzero when the size is zero. Example:
                    // width 400 and scroll.x 100 send -0.25.
                    val pageSize =
                        if (vertical) {
                            size.height.coerceAtLeast(1)
                        } else {
                            size.width.coerceAtLeast(1)
                        }.toFloat()
                    // With no continuous callback the event stays unconsumed.
                    latestOnContinuousDelta.value?.invoke(delta / pageSize) ?: false
                }
            }

        if (consumed) {
            event.changes.forEach { it.consume() }
        }
    }
}

const val TabsContinuousScrollIdleMs = 100L

/** 滚轮累计达到该值才触发逻辑翻页 */
private const val WheelSingleThresholdPx = 48f

/**
 * 滚轮 / 触控板翻页输入捕获，在 [PointerEventPass.Main] 阶段处理滚轮事件。
 *
 * 单次模式下每段连续滚动只翻一页，滚动停止 [TabsContinuousScrollIdleMs] 毫秒后才可再次翻页。
 */
fun Modifier.tabsPageFlipInput(
    pageFlipMode: PageFlipMode,
    vertical: Boolean,
    selectedIndex: Int,
    pageCount: Int,
    onSinglePageChange: (Int) -> Unit,
    onContinuousDelta: ((Float) -> Boolean)? = null,
    isAnimating: () -> Boolean = { false },
): Modifier {
    // With no pages no input is attached; this also keeps coerceIn from getting a maximum of -1,
    // which would throw.
    if (pageCount <= 0) return this

    return composed {
        // The running loop reads the newest callbacks and index through these holders without
        // restarting.
        val latestOnSinglePageChange = rememberUpdatedState(onSinglePageChange)
        val latestOnContinuousDelta = rememberUpdatedState(onContinuousDelta)
        val latestSelectedIndex = rememberUpdatedState(selectedIndex)
        val latestIsAnimating = rememberUpdatedState(isAnimating)
        val scope = rememberCoroutineScope()

        val onDelta = remember(
            vertical,
            pageFlipMode,
            pageCount,
            scope,
            latestSelectedIndex,
            latestIsAnimating,
            latestOnSinglePageChange,
            latestOnContinuousDelta,
        ) {
            tabsPageFlipHandler(
                vertical = vertical,
                latestSelectedIndex = latestSelectedIndex,
                pageFlipMode = pageFlipMode,
                scope = scope,
                latestIsAnimating = latestIsAnimating,
                pageCount = pageCount,
                latestOnSinglePageChange = latestOnSinglePageChange,
                latestOnContinuousDelta = latestOnContinuousDelta,
            )
        }

        pointerInput(pageFlipMode, vertical, pageCount, block = onDelta)
    }
}
