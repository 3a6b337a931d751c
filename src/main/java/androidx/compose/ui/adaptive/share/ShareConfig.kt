package androidx.compose.ui.adaptive.share

/**
 * Layout and behavioral configuration for the system share panel.
 *
 * @property previewMode Content preview behavior in the share panel
 * @property selectionMode Whether multiple targets can be selected
 * @property anchor Anchor point data for positioning the share panel
 * @property excludedAbilities Delivery targets to exclude from the panel
 */
data class ShareConfig(
    val previewMode: SharePreviewMode = SharePreviewMode.DEFAULT,
    val selectionMode: ShareSelectionMode = ShareSelectionMode.SINGLE,
    val anchor: ShareAnchor? = null,
    val excludedAbilities: List<ShareAbilityType> = emptyList()
)
