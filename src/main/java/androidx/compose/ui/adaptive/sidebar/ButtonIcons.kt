package androidx.compose.ui.adaptive.sidebar

import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Defines the icons for different state of sidebar trigger button.
 * [shown]: icon shown when sidebar is visible
 * [hidden]: icon shown when sidebar is hidden
 * [switching]: icon shown when sidebar is switching state
 */
data class ButtonIcons(
    val shown: IconResource = IconResource.Default,
    val hidden: IconResource = IconResource.Default,
    val switching: IconResource = IconResource.Default,
) {
    companion object {
        /**
         * All three states use IconResource.Default, the built-in icons.
         */
        fun default(): ButtonIcons = ButtonIcons()

        /**
         * Hidden and switching fall back to the shown vector, so passing one vector gives the same
         * icon in all three states.
         */
        fun vector(
            shown: ImageVector,
            hidden: ImageVector = shown,
            switching: ImageVector = shown,
        ): ButtonIcons = ButtonIcons(
            IconResource.Vector(shown),
            IconResource.Vector(hidden),
            IconResource.Vector(switching)
        )

        /**
         * Same fallback as vector: omitted hidden and switching painters reuse shown, so one
         * painter covers every state.
         */
        fun custom(
            shown: Painter,
            hidden: Painter = shown,
            switching: Painter = shown,
        ): ButtonIcons = ButtonIcons(
            IconResource.Custom(shown),
            IconResource.Custom(hidden),
            IconResource.Custom(switching)
        )
    }
}
