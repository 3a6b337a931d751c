package androidx.compose.ui.adaptive.tabs.overscroll

import androidx.compose.ui.adaptive.tabs.model.EdgeEffect
import androidx.compose.ui.graphics.Color
import kotlin.math.abs

/** Strength of the rubber-band resistance used by [EdgeEffect.Spring] past a strip edge. */
const val TabsEdgeOverscrollRubberBand: Float = 0.35f

/** Maximum accumulated fade overscroll, in pages, when [EdgeEffect.Fade] overscrolls past a strip edge. */
const val TabsFadeOverscrollMaxPages: Float = 0.28f

/** Whether [applyParallaxDragDelta] would change the offset or the fade overflow for [delta]. */
fun parallaxDeltaWouldBeConsumed(
  currentOffset: Float,
  currentFadeOverflow: Float,
  delta: Float,
  pageCount: Int,
  edgeEffect: EdgeEffect,
  vertical: Boolean,
): Boolean {
  val result =
    applyParallaxDragDelta(currentOffset, delta, pageCount, edgeEffect, currentFadeOverflow, vertical)
  // The 1e-4 tolerance treats float noise as no movement, so a drag pinned at a clamped edge
  // reports false.
  return abs(result.offsetPages - currentOffset) > 1e-4f ||
    abs(result.fadeOverflowPages - currentFadeOverflow) > 1e-4f
}

/** Whether a wheel step in the direction of [wheelAccum] would move the selection to another page. */
fun singleModeWheelCanConsume(selectedIndex: Int, pageCount: Int, wheelAccum: Float): Boolean {
  if (wheelAccum == 0f || pageCount <= 0) return false
  // A positive wheel accumulation steps toward the previous page.
  val direction = if (wheelAccum > 0f) -1 else 1
  val next = (selectedIndex + direction).coerceIn(0, pageCount - 1)
  return next != selectedIndex
}

/** Clamps [offsetPages] to the strip bounds, applying rubber-band resistance for [EdgeEffect.Spring]. */
fun clampParallaxOffsetWithEdgeEffect(offsetPages: Float, pageCount: Int, edgeEffect: EdgeEffect): Float {
  // An empty strip always rests at offset 0.
  if (pageCount <= 0) return 0f
  // Offsets run from 0 (first page) down to -(pageCount - 1), e.g. -2 for three pages.
  val minOffset = -(pageCount - 1).toFloat()
  val maxOffset = 0f
  return when (edgeEffect) {
    EdgeEffect.None,
    EdgeEffect.Fade -> offsetPages.coerceIn(minOffset, maxOffset)
    EdgeEffect.Spring ->
      when {
        offsetPages > maxOffset -> maxOffset + rubberBand(offsetPages - maxOffset)
        offsetPages < minOffset -> minOffset + rubberBand(offsetPages - minOffset)
        else -> offsetPages
      }
  }
}

/**
 * Maps a drag [delta] and current overscroll state onto the parallax strip.
 */
fun applyParallaxDragDelta(
  currentOffset: Float,
  delta: Float,
  pageCount: Int,
  edgeEffect: EdgeEffect,
  currentFadeOverflow: Float,
  vertical: Boolean,
): ParallaxDragResult {
  // With no pages there is nothing to scroll or fade.
  if (pageCount <= 0) return ParallaxDragResult(0f, 0f, null)
  val minOffset = -(pageCount - 1).toFloat()
  val maxOffset = 0f

  val proposed = currentOffset + delta
  return when (edgeEffect) {
    EdgeEffect.None ->
      ParallaxDragResult(
        offsetPages = proposed.coerceIn(minOffset, maxOffset),
        fadeOverflowPages = 0f,
        fadeEdge = null,
      )
    EdgeEffect.Fade -> {
      val clamped = proposed.coerceIn(minOffset, maxOffset)
      val rawOverflow =
        when {
          proposed > maxOffset -> proposed - maxOffset
          proposed < minOffset -> minOffset - proposed
          else -> 0f
        }
      // Inside the bounds the fade overflow resets to 0 instead of keeping the previous value, so
      // moving back ends the fade.
      if (rawOverflow <= 0f) {
        ParallaxDragResult(offsetPages = clamped, fadeOverflowPages = 0f, fadeEdge = null)
      } else {
        // Positive offsets lie past page 0, so that side is Start or Top; beyond the last page is
        // End or Bottom.
        val edge =
          if (proposed > maxOffset) {
            if (vertical) OverscrollEdge.Top else OverscrollEdge.Start
          } else {
            if (vertical) OverscrollEdge.Bottom else OverscrollEdge.End
          }
        ParallaxDragResult(
          offsetPages = clamped,
          fadeOverflowPages = accumulateFadeOverflow(currentFadeOverflow, rawOverflow),
          fadeEdge = edge,
        )
      }
    }
    EdgeEffect.Spring ->
      ParallaxDragResult(
        offsetPages = applySpringDragDelta(currentOffset, delta, minOffset, maxOffset),
        fadeOverflowPages = 0f,
        fadeEdge = null,
      )
  }
}

/** Signed rubber-band displacement for an [overflow] past a strip edge. */
private fun rubberBand(overflow: Float): Float {
  val sign = if (overflow >= 0f) 1f else -1f
  val absOverflow = abs(overflow)
  // Displacement grows sublinearly and stays under 0.7 pages: overflow 1 gives 0.35 / 1.5 ≈ 0.233.
  return sign * absOverflow * TabsEdgeOverscrollRubberBand / (1f + absOverflow * 0.5f)
}

/** Applies [delta] to [current], damping the part that moves past [minOffset] or [maxOffset]. */
private fun applySpringDragDelta(current: Float, delta: Float, minOffset: Float, maxOffset: Float): Float =
  when {
    // Already past the start edge: pulling further is damped more as overflow grows, while moving
    // back toward the strip is undamped so release is not sluggish.
    current > maxOffset ->
      if (delta > 0f) {
        val overflow = current - maxOffset
        current + delta * springDampFactor(overflow)
      } else {
        current + delta
      }
    current < minOffset ->
      if (delta < 0f) {
        val overflow = minOffset - current
        current + delta * springDampFactor(overflow)
      } else {
        current + delta
      }
    // Crossing an edge in one step: the part up to the edge moves freely and only the remainder is
    // damped, e.g. current -0.2, delta 0.5 gives 0 + 0.3 * 0.35 = 0.105.
    current + delta > maxOffset -> {
      val toEdge = maxOffset - current
      val beyond = delta - toEdge
      maxOffset + beyond * springDampFactor(0f)
    }
    // Mirror of the start-edge case; beyond is positive here and is subtracted from minOffset.
    current + delta < minOffset -> {
      val toEdge = current - minOffset
      val beyond = -delta - toEdge
      minOffset - beyond * springDampFactor(0f)
    }
    else -> current + delta
  }

private fun springDampFactor(overflow: Float): Float {
  val absOverflow = abs(overflow)
  return TabsEdgeOverscrollRubberBand / (1f + absOverflow * 0.5f)
}

private fun accumulateFadeOverflow(current: Float, increment: Float): Float =
  (current + increment).coerceIn(0f, TabsFadeOverscrollMaxPages)

/**
 * Snapshot of fade overscroll state for overlay rendering.
 *
 * Returns a state with a `null` edge and zero overflow unless [EdgeEffect.Fade] is active, an edge
 * is given and [fadeOverflowPages] is positive.
 *
 * @param fadeOverflowPages Overscroll in **page units**.
 * @param edgeDisplacement Dominance of the pulled edge, clamped to `0..1`.
 */
fun parallaxOverscrollFadeState(
  fadeOverflowPages: Float,
  fadeEdge: OverscrollEdge?,
  edgeEffect: EdgeEffect,
  edgeDisplacement: Float,
): ParallaxOverscrollFadeState {
  // Any missing piece yields a neutral state, so the overlay never shows a fade for other edge
  // effects.
  if (edgeEffect != EdgeEffect.Fade || fadeEdge == null || fadeOverflowPages <= 0f) {
    return ParallaxOverscrollFadeState(edge = null, overflowPages = 0f)
  }
  return ParallaxOverscrollFadeState(
    edge = fadeEdge,
    overflowPages = fadeOverflowPages,
    edgeDisplacement = edgeDisplacement.coerceIn(0f, 1f),
  )
}

/**
 * Fill color for an overscrolled page: [contentEdgeFadePageColor] when specified, otherwise an
 * opaque mix of the shadow color toward white.
 */
fun resolveTabsOverscrollPageFillColor(
  contentEdgeFadePageColor: Color?,
  contentEdgeGlowColor: Color?,
): Color {
  if (contentEdgeFadePageColor != null && contentEdgeFadePageColor != Color.Unspecified) {
    return contentEdgeFadePageColor
  }
  val shadow = resolveTabsOverscrollShadowColor(contentEdgeGlowColor)
  // Each channel moves 45% toward white, e.g. a channel of 0.5 becomes 0.5 * 0.55 + 0.45 = 0.725.
  return Color(
    red = shadow.red * 0.55f + 0.45f,
    green = shadow.green * 0.55f + 0.45f,
    blue = shadow.blue * 0.55f + 0.45f,
    alpha = 1f,
  )
}

/**
 * Opaque, slightly darkened glow color; falls back to a neutral grey when [contentEdgeGlowColor]
 * is unspecified.
 */
fun resolveTabsOverscrollShadowColor(contentEdgeGlowColor: Color?): Color {
  val base =
    if (contentEdgeGlowColor != null && contentEdgeGlowColor != Color.Unspecified) contentEdgeGlowColor
    else Color(0xFF757575)
  // Channels are scaled by 0.86, e.g. 0.5 becomes 0.43; alpha is forced opaque whatever the input
  // alpha.
  val darkenFactor = 0.14f
  return Color(
    red = base.red * (1f - darkenFactor),
    green = base.green * (1f - darkenFactor),
    blue = base.blue * (1f - darkenFactor),
    alpha = 1f,
  )
}
