package androidx.compose.ui.adaptive.foldcrease

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Holds all the information about the hinge area
 *
 * @property state The state of the fold area.
 * @property creases Holds current fold crease regions.
 * @property isFoldable To check if the device is a foldable device or not.
 * @property firstCrease The first fold crease region in [creases].
 * @property secondCrease The second fold crease region in [creases].
 */
data class FoldCreaseArea(
    val state: FoldState = FoldState.FOLD_STATUS_UNKNOWN,
    val creases: List<CreaseRegion> = emptyList(),
    val isFoldable: Boolean? = null,
) {

    /**
     * getOrNull returns null when the list is too short, so with an empty creases list both
     * firstCrease and secondCrease are null.
     */
    val firstCrease: CreaseRegion? get() = creases.getOrNull(0)
    val secondCrease: CreaseRegion? get() = creases.getOrNull(1)

    /**
     * Each deprecated accessor reads only the first crease and falls back to 0.dp when it is
     * absent. A zero value therefore cannot tell a missing crease apart from a zero-sized one.
     */
    @Deprecated("Use firstCrease?.left instead", ReplaceWith("firstCrease?.left ?: 0.dp"))
    val left: Dp
        get() = firstCrease?.left ?: 0.dp

    @Deprecated("Use firstCrease?.top instead", ReplaceWith("firstCrease?.top ?: 0.dp"))
    val top: Dp
        get() = firstCrease?.top ?: 0.dp

    @Deprecated("Use firstCrease?.width instead", ReplaceWith("firstCrease?.width ?: 0.dp"))
    val width: Dp
        get() = firstCrease?.width ?: 0.dp

    @Deprecated("Use firstCrease?.height instead", ReplaceWith("firstCrease?.height ?: 0.dp"))
    val height: Dp
        get() = firstCrease?.height ?: 0.dp

    companion object {
        /**
         * Built from all defaults: unknown state, no creases, and isFoldable null.
         */
        val Zero = FoldCreaseArea()
    }
}

/**
 * Returns the fold crease information of the current window, updated when the device's posture
 * changes.
 */
@androidx.compose.runtime.Composable
expect fun rememberFoldCreaseArea(): FoldCreaseArea
