package androidx.compose.ui.adaptive.tabs.overscroll

import androidx.compose.runtime.State
import androidx.compose.ui.adaptive.tabs.model.PageFlipMode
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Implements [PointerInputEventHandler] to handle scroll input
 * for page-flip navigation in the tabs.
 */
private class TabsPageFlipInputHandler(
    private val vertical: Boolean,
    private val latestSelectedIndex: State<Int>,
    private val pageFlipMode: PageFlipMode,
    private val scope: CoroutineScope,
    private val latestIsAnimating: State<() -> Boolean>,
    private val pageCount: Int,
    private val latestOnSinglePageChange: State<(Int) -> Unit>,
    private val latestOnContinuousDelta: State<(pixel: Float) -> Boolean>,
) : PointerInputEventHandler {

    /**
     * Each call to this handler starts from a zero wheel total, with no single flip consumed and
     * no idle-reset job.
     */
    override suspend fun PointerInputScope.invoke() {
        // Mutable state kept across scroll events for wheel accumulation.
        var wheelAccum = 0f
        // Together with wheelAccum, this sets the starting state handed to the input loop for
        // single-page flips.
        var singleFlipConsumed = false
        // Job for the idle-reset coroutine, kept across scroll events.
        var idleResetJob: Job? = null

        // The label on scope picks the handler's own constructor scope, not a member of the
        // PointerInputScope receiver.
        awaitPointerEventScope(
            block = tabsPageFlipInputLoop(
                vertical = vertical,
                latestSelectedIndex = latestSelectedIndex,
                pageFlipMode = pageFlipMode,
                idleResetJob = idleResetJob,
                scope = this@TabsPageFlipInputHandler.scope,
                latestIsAnimating = latestIsAnimating,
                singleFlipConsumed = singleFlipConsumed,
                wheelAccum = wheelAccum,
                pageCount = pageCount,
                latestOnSinglePageChange = latestOnSinglePageChange,
                latestOnContinuousDelta = latestOnContinuousDelta,
            )
        )
    }

}
