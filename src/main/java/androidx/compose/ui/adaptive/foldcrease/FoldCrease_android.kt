package androidx.compose.ui.adaptive.foldcrease

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowInfoTracker

/**
 * Returns the fold crease of the activity's window from Jetpack WindowManager: the first folding
 * feature gives the state, and each one a crease in window coordinates. Without a folding feature
 * (or outside an activity) it is [FoldCreaseArea.Zero].
 */
@Composable
public actual fun rememberFoldCreaseArea(): FoldCreaseArea {
    val activity = LocalContext.current.findActivity() ?: return FoldCreaseArea.Zero
    val density = LocalDensity.current
    val layoutInfoFlow = remember(activity) { WindowInfoTracker.getOrCreate(activity).windowLayoutInfo(activity) }
    val layoutInfo by layoutInfoFlow.collectAsState(initial = null)
    val folds = layoutInfo?.displayFeatures?.filterIsInstance<FoldingFeature>().orEmpty()
    if (folds.isEmpty()) return FoldCreaseArea.Zero
    return FoldCreaseArea(
        state = when (folds.first().state) {
            FoldingFeature.State.HALF_OPENED -> FoldState.FOLD_STATUS_HALF_FOLDED
            else -> FoldState.FOLD_STATUS_EXPANDED
        },
        creases = folds.map { fold ->
            with(density) {
                CreaseRegion(fold.bounds.left.toDp(), fold.bounds.top.toDp(), fold.bounds.width().toDp(), fold.bounds.height().toDp())
            }
        },
        isFoldable = true,
    )
}

/** The activity this context belongs to, unwrapping context wrappers. */
internal fun Context.findActivity(): Activity? {
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}
