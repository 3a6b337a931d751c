package androidx.compose.ui.adaptive.window

/**
 * Each edge rect defaults to all zeros and visible defaults to false, so AvoidArea() matches Zero.
 */
data class AvoidArea(
    val visible: Boolean = false,
    val topRect: AvoidRect = AvoidRect(),
    val leftRect: AvoidRect = AvoidRect(),
    val rightRect: AvoidRect = AvoidRect(),
    val bottomRect: AvoidRect = AvoidRect()
) {
    companion object {
        /**
         * This is one shared instance, and data-class equality makes it equal to any AvoidArea().
         */
        val Zero = AvoidArea()
    }
}

/**
 * Returns the area of the window that content should avoid for the given [type].
 */
@androidx.compose.runtime.Composable
expect fun rememberWindowAvoidArea(type: AvoidAreaType): AvoidArea
