/*
 * Builds a Modifier chain from an optional bar background description: gradient background, then
 * shadow, then border. Each part is added only when its field is non-null.
 */
package androidx.compose.ui.adaptive.tabs.bar

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.adaptive.tabs.model.BarBackgroundEffect
import androidx.compose.ui.adaptive.tabs.model.BorderStyle
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.Stroke

/**
 * 将 Tab 栏背景效果拍平为 modifier 链。
 *
 * 依次追加（外层→内层）：background → shadow → border。
 * - SOLID 边框使用 border
 * - DASHED / DOTTED 边框以虚线描边绘制
 *
 * @param effect 背景效果；null 时原样返回。
 */
fun Modifier.tabBarBackgroundEffect(effect: BarBackgroundEffect?): Modifier {
    if (effect == null) return this
    var m = this
    effect.gradient?.let { m = m.background(it) }
    // The blur radius is used directly as the elevation, and one color tints both the ambient and
    // the spot shadow.
    effect.shadow?.let { s ->
        m = m.shadow(
            elevation = s.blurRadius,
            shape = RectangleShape,
            ambientColor = s.color,
            spotColor = s.color,
        )
    }
    effect.border?.let { b ->
        m = when (b.style) {
            BorderStyle.SOLID -> m.border(b.width, b.color)
            // DASHED and DOTTED draw the same pattern, a rectangle outline whose dashes and gaps
            // are each twice the border width. For example, a 2 px width gives 4 px on and 4 px
            // off.
            BorderStyle.DASHED, BorderStyle.DOTTED -> m.drawBehind {
                // Uses the default full-size rect, so the stroke is centred on the bounds edge and
                // half its width falls outside them.
                drawRect(
                    color = b.color,
                    style = Stroke(
                        width = b.width.toPx(),
                        pathEffect = PathEffect.dashPathEffect(
                            floatArrayOf(b.width.toPx() * 2, b.width.toPx() * 2),
                            0f,
                        ),
                    ),
                )
            }
        }
    }
    return m
}
