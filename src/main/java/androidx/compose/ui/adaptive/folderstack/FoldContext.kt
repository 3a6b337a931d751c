package androidx.compose.ui.adaptive.folderstack

import androidx.compose.ui.unit.Constraints

/**
 * Fold/split state for a single FolderStack layout pass, used to compute per-child constraints.
 *
 * @property halfFolded Whether the device is in a half-fold (tabletop) posture.
 * @property creaseTopPx Crease top coordinate in pixels.
 * @property creaseBottomPx Crease bottom coordinate in pixels.
 */
internal data class FoldContext(
    val halfFolded: Boolean = false,
    val creaseTopPx: Int = 0,
    val creaseBottomPx: Int = 0,
) {
    /**
     * Compute effective constraints for a child measurement, accounting for split mode.
     *
     * When split is active (halfFolded + creaseTopPx > 0), constraints are narrowed to one half of
     * the crease bounds, preventing children from expanding vertically across the crease line.
     * Otherwise, constraints pass through from the parent layout constraints.
     */
    fun computeChildConstraints(contentConstraints: Constraints, isUpper: Boolean): Constraints {
        // Split only applies when half-folded and the crease lies below the top edge. Otherwise
        // the parent constraints pass through unchanged.
        if (!halfFolded || creaseTopPx <= 0) return contentConstraints
        return if (isUpper) {
            // An upper child may not extend past the crease top. For example, maxHeight 2000 and
            // creaseTopPx 900 give 900.
            val maxH = minOf(contentConstraints.maxHeight, creaseTopPx)
            // minHeight is clamped so it never exceeds the new maxHeight, which Constraints
            // requires.
            contentConstraints.copy(minHeight = minOf(contentConstraints.minHeight, maxH), maxHeight = maxH)
        } else {
            // A lower child gets the height below the crease bottom. For example, 2000 - 1000
            // gives 1000. The result is floored at 0 when the crease bottom exceeds maxHeight.
            val maxH = maxOf(0, contentConstraints.maxHeight - creaseBottomPx)
            contentConstraints.copy(minHeight = minOf(contentConstraints.minHeight, maxH), maxHeight = maxH)
        }
    }
}
