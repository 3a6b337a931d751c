package androidx.compose.ui.adaptive.sidebar

import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Represents an icon resource used when rendering.
 *
 * This sealed type supports multiple icon sources:
 * - [Default] uses the built-in icons.
 * - [Vector] uses a Compose [ImageVector].
 * - [Custom] uses a custom [Painter].
 */
sealed class IconResource {
    /**
     * Uses the default icons.
     */
    object Default : IconResource()

    /**
     * Uses a Compose [ImageVector] as the icon source.
     *
     * @property vector The image vector to render.
     */
    data class Vector(val vector: ImageVector) : IconResource()

    /**
     * Uses a custom [Painter] as the icon source.
     *
     * This allows arbitrary drawing sources (e.g., loaded images or custom drawables).
     *
     * @property painter The painter to render.
     */
    data class Custom(val painter: Painter) : IconResource()
}
