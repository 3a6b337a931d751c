/*
 * Draws a curved, gradient-filled sliver over one edge of the tab content when a parallax
 * overscroll fade state reports overflow past that edge. The modifier reads the edge and overflow
 * from the state and draws the content first. A private drawer then turns the overflow into an
 * intensity and a bulge depth, picks the arc path for the edge, and fills it with a three-stop
 * gradient that runs from that edge inward. The path and brush are rebuilt on every draw from the
 * current size and state.
 */
package androidx.compose.ui.adaptive.tabs.overscroll

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

/**
 * The bulge cap is the larger of this fixed size and TabsFadeArcMaxBulgeRatio of the shorter side,
 * so large views get a deeper arc.
 */
private val TabsFadeArcMaxBulge = 36.dp

private const val TabsFadeArcMaxBulgeRatio = 0.12f

fun Modifier.tabsParallaxOverscrollFadeEdge(
  fadeState: ParallaxOverscrollFadeState,
  pageSizePx: Float,
  pageFillColor: Color,
  shadowColor: Color,
): Modifier {
  // With no edge, no overflow, or a non-positive page size, the receiver is returned unchanged and
  // no draw step is added.
  val edge = fadeState.edge ?: return this
  if (fadeState.overflowPages <= 0f || pageSizePx <= 0f) return this
  return this.then(
    Modifier
      .drawWithContent {
        // The content is drawn before the arc so the fade overlays it.
        drawContent()
        drawParallaxOverscrollFadeEdge(
          edge = edge,
          overflowPages = fadeState.overflowPages,
          pageSizePx = pageSizePx,
          pageFillColor = pageFillColor,
          shadowColor = shadowColor,
        )
      },
  )
}

private fun DrawScope.drawParallaxOverscrollFadeEdge(
  edge: OverscrollEdge,
  overflowPages: Float,
  pageSizePx: Float,
  pageFillColor: Color,
  shadowColor: Color,
) {
  // Full effect at 0.28 pages of overflow.
  val intensity = (overflowPages / 0.28f).coerceIn(0f, 1f)
  if (intensity <= 0f) return

  val overflowPx = overflowPages * pageSizePx
  val minDim = size.minDimension
  val maxBulge = maxOf(
    TabsFadeArcMaxBulge.toPx(),
    minDim * TabsFadeArcMaxBulgeRatio,
  )
  // Example at density 1: overflowPages 0.14 and pageSizePx 400 give intensity 0.5, overflowPx 56
  // and bulgeBase 38; on a 300x600 view maxBulge is max(36, 36) = 36, so bulgeDepth is 36 * 0.7 =
  // 25.2.
  val bulgeBase = 10.dp.toPx() + overflowPx * 0.5f
  val bulgeDepth = minOf(bulgeBase, maxBulge) * (0.4f + 0.6f * intensity)
  when (edge) {
    OverscrollEdge.Start -> drawUniformEdgeFadeArc(
      buildSymmetricStartArcPath(bulgeDepth),
      horizontal = true,
      fromStart = true,
      bulgeDepth = bulgeDepth,
      pageFillColor = pageFillColor,
      shadowColor = shadowColor,
      intensity = intensity,
    )
    OverscrollEdge.End -> drawUniformEdgeFadeArc(
      buildSymmetricEndArcPath(bulgeDepth),
      horizontal = true,
      fromStart = false,
      bulgeDepth = bulgeDepth,
      pageFillColor = pageFillColor,
      shadowColor = shadowColor,
      intensity = intensity,
    )
    OverscrollEdge.Top -> drawUniformEdgeFadeArc(
      buildSymmetricTopArcPath(bulgeDepth),
      horizontal = false,
      fromStart = true,
      bulgeDepth = bulgeDepth,
      pageFillColor = pageFillColor,
      shadowColor = shadowColor,
      intensity = intensity,
    )
    OverscrollEdge.Bottom -> drawUniformEdgeFadeArc(
      buildSymmetricBottomArcPath(bulgeDepth),
      horizontal = false,
      fromStart = false,
      bulgeDepth = bulgeDepth,
      pageFillColor = pageFillColor,
      shadowColor = shadowColor,
      intensity = intensity,
    )
  }
}

private fun DrawScope.buildSymmetricStartArcPath(bulgeDepth: Float): Path {
  // The depth sets the quadratic control point, so the curve's apex reaches half of it, 0.56 *
  // bulgeDepth, from the edge. The path runs along the edge and then curves back to its start,
  // which closes a lens shape.
  val depth = bulgeDepth * 1.12f
  return Path().apply {
    moveTo(0f, 0f)
    lineTo(0f, size.height)
    quadraticTo(depth, size.height * 0.5f, 0f, 0f)
    close()
  }
}

private fun DrawScope.buildSymmetricEndArcPath(bulgeDepth: Float): Path {
  val depth = bulgeDepth * 1.12f
  return Path().apply {
    moveTo(size.width, 0f)
    lineTo(size.width, size.height)
    quadraticTo(size.width - depth, size.height * 0.5f, size.width, 0f)
    close()
  }
}

private fun DrawScope.buildSymmetricTopArcPath(bulgeDepth: Float): Path {
  val depth = bulgeDepth * 1.12f
  return Path().apply {
    moveTo(0f, 0f)
    lineTo(size.width, 0f)
    quadraticTo(size.width * 0.5f, depth, 0f, 0f)
    close()
  }
}

private fun DrawScope.buildSymmetricBottomArcPath(bulgeDepth: Float): Path {
  val depth = bulgeDepth * 1.12f
  return Path().apply {
    moveTo(0f, size.height)
    lineTo(size.width, size.height)
    quadraticTo(size.width * 0.5f, size.height - depth, 0f, size.height)
    close()
  }
}

private fun DrawScope.drawUniformEdgeFadeArc(
  path: Path,
  horizontal: Boolean,
  fromStart: Boolean,
  bulgeDepth: Float,
  pageFillColor: Color,
  shadowColor: Color,
  intensity: Float,
) {
  // Because intensity is already in [0, 1], the edge alpha spans 0.14 to 0.40 and the middle alpha
  // spans 0.06 to 0.18.
  val edgeAlpha = (0.14f + 0.26f * intensity).coerceIn(0f, 0.4f)
  val midAlpha = (0.06f + 0.12f * intensity).coerceIn(0f, 0.2f)
  val edgeColor = shadowColor.copy(alpha = edgeAlpha)
  val midColor = pageFillColor.copy(alpha = midAlpha)
  val transparent = Color.Transparent
  // The gradient reaches 1.15 * bulgeDepth inward, past the arc apex at 0.56 * bulgeDepth, so the
  // clear end of the gradient is never reached inside the arc.
  val fadePx = bulgeDepth * 1.15f
  val brush = if (horizontal) {
    if (fromStart) {
      Brush.horizontalGradient(
        colors = listOf(edgeColor, midColor, transparent),
        startX = 0f,
        endX = fadePx,
      )
    } else {
      // For end edges the stop order is reversed, which keeps the shadow color at the outer edge.
      Brush.horizontalGradient(
        colors = listOf(transparent, midColor, edgeColor),
        startX = size.width - fadePx,
        endX = size.width,
      )
    }
  } else {
    if (fromStart) {
      Brush.verticalGradient(
        colors = listOf(edgeColor, midColor, transparent),
        startY = 0f,
        endY = fadePx,
      )
    } else {
      Brush.verticalGradient(
        colors = listOf(transparent, midColor, edgeColor),
        startY = size.height - fadePx,
        endY = size.height,
      )
    }
  }
  // Only the lens-shaped path region is painted with the brush.
  drawPath(path = path, brush = brush)
}
