/*
 * Feeds the window size into the shared BreakpointManager singleton and reads its width and height
 * breakpoints back into composition. rememberBreakpointManager converts the container size to dp
 * and pushes it to the manager after composition, and every other helper calls it first. The value
 * helpers start at the current or reference breakpoint and fall through to smaller ones until a
 * non-null value is found, ending at base.
 */
package androidx.compose.ui.adaptive.breakpoint

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo

/**
 * Composable helper function to provide adaptive layout capabilities.
 */
@Composable
fun rememberBreakpointManager(): BreakpointManager {
  val windowInfo = LocalWindowInfo.current
  val density = LocalDensity.current

  // toDp divides pixels by the screen density, so 1080 px at density 2.625 gives about 411.4 dp.
  val widthDp = with(density) { windowInfo.containerSize.width.toDp().value }
  val heightDp = with(density) { windowInfo.containerSize.height.toDp().value }

  // SideEffect runs after the composition is applied, so manager state is not written while
  // composing; an all-zero size never overwrites the stored breakpoints.
  SideEffect {
    if (widthDp > 0f || heightDp > 0f) {
      BreakpointManager.updateBreakpoints(widthDp, heightDp)
    }
  }

  // Returns the singleton object itself, so every caller shares one manager and its state.
  return BreakpointManager
}

/**
 * Composable helper to get width-based breakpoint value
 */
@Composable
fun <T> rememberBreakpointValue(
  xs: T? = null,
  sm: T? = null,
  md: T? = null,
  lg: T? = null,
  xl: T? = null,
  base: T,
  referenceWidth: Float? = null
): T {
  val breakpointManager = rememberBreakpointManager()
  // Reading value here makes this composition recompose whenever the current width breakpoint
  // changes.
  val currentWidthBreakpoint = breakpointManager.currentWidthBreakpointState.value

  val widthBreakpoint = if (referenceWidth != null) {
    val thresholdVersion by breakpointManager.thresholdVersion
    // Keyed on thresholdVersion too, so a change of thresholds recomputes the cached breakpoint
    // even for the same reference width.
    remember(referenceWidth, thresholdVersion) {
      breakpointManager.calculateWidthBreakpoint(referenceWidth)
    }
  } else {
    currentWidthBreakpoint
  }

  // For example, at MD with md null and sm = "a" the result is "a"; with all of them null it is
  // base.
  return when (widthBreakpoint) {
    WidthBreakpoint.XL -> (xl ?: lg ?: md ?: sm ?: xs ?: base)
    WidthBreakpoint.LG -> (lg ?: md ?: sm ?: xs ?: base)
    WidthBreakpoint.MD -> (md ?: sm ?: xs ?: base)
    WidthBreakpoint.SM -> (sm ?: xs ?: base)
    WidthBreakpoint.XS -> (xs ?: base)
  }
}

/**
 * Composable helper for height-based values
 */
@Composable
fun <T> rememberHeightBreakpointValue(
  sm: T? = null,
  md: T? = null,
  lg: T? = null,
  base: T,
  referenceHeight: Float? = null
): T {
  val breakpointManager = rememberBreakpointManager()
  val currentHeightBreakpoint = breakpointManager.currentHeightBreakpointState.value

  val heightBreakpoint = if (referenceHeight != null) {
    val thresholdVersion by breakpointManager.thresholdVersion
    val widthDp by breakpointManager.widthDpState
    // Height breakpoints are height/width ratios, so the reference height is taken over the
    // window width.
    remember(referenceHeight, widthDp, thresholdVersion) {
      breakpointManager.calculateHeightBreakpoint(breakpointManager.aspectRatio(widthDp, referenceHeight))
    }
  } else {
    currentHeightBreakpoint
  }

  // Larger values are never used for a smaller breakpoint: at SM only sm or base are considered.
  return when (heightBreakpoint) {
    HeightBreakpoint.SM -> (sm ?: base)
    HeightBreakpoint.MD -> (md ?: sm ?: base)
    HeightBreakpoint.LG -> (lg ?: md ?: sm ?: base)
  }
}

/**
 * Composable hook returning the current width and height breakpoints
 */
@Composable
fun rememberBreakpointState(): Pair<WidthBreakpoint, HeightBreakpoint> {
  val breakpointManager = rememberBreakpointManager()
  val currentWidthBreakpoint by breakpointManager.currentWidthBreakpointState
  val currentHeightBreakpoint by breakpointManager.currentHeightBreakpointState

  // Returns the same Pair instance until either breakpoint changes.
  return remember(currentWidthBreakpoint, currentHeightBreakpoint) {
    currentWidthBreakpoint to currentHeightBreakpoint
  }
}

/**
 * Composable hook that is notified when breakpoint state information changes
 *
 * @param onBreakpointChange Callback that receives width and height breakpoint values when they change
 */
@Composable
fun RememberBreakpointSubscription(onBreakpointChange: (WidthBreakpoint, HeightBreakpoint) -> Unit) {
  val breakpointManager = rememberBreakpointManager()
  // Lets the long-running collector call the newest callback without restarting the collection.
  val currentBreakpointOnChangeObserver by rememberUpdatedState(onBreakpointChange)

  // Keyed on Unit, so collection starts once and is cancelled when this composable leaves
  // composition.
  LaunchedEffect(Unit) {
    breakpointManager.breakpointFlow.collect { (widthBreakpoint, heightBreakpoint) ->
      currentBreakpointOnChangeObserver(widthBreakpoint, heightBreakpoint)
    }
  }
}
