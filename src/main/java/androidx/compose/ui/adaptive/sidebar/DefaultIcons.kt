package androidx.compose.ui.adaptive.sidebar

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Built-in icons of the control button. The menu icon is a placeholder: one solid square.
 */
internal object DefaultIcons {
    /**
     * A 24dp icon on a 24 by 24 viewport, so path units equal dp.
     */
    val menu: ImageVector = ImageVector.Builder("menu", 24.dp, 24.dp, 24f, 24f)
        .path(fill = SolidColor(Color.Black)) {
            // A 4-unit margin on each side leaves a 16 by 16 square.
            moveTo(4f, 4f)
            lineTo(20f, 4f)
            lineTo(20f, 20f)
            lineTo(4f, 20f)
            close()
        }
        .build()
}
