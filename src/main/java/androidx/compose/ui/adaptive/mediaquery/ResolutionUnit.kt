package androidx.compose.ui.adaptive.mediaquery

/**
 * Resolution units supported in media queries.
 */
enum class ResolutionUnit {
    /** Dots per inch */
    DPI,
    /** Dots per centimeter */
    DPCM,
    /** Dots per CSS pixel */
    DPPX;

    companion object {
        fun fromString(unit: String?): ResolutionUnit {
            // Matching ignores case, so "DPI" and "dpi" both map to DPI; null, empty or unknown
            // units fall back to DPPX.
            return when (unit?.lowercase()) {
                "dpi" -> DPI
                "dpcm" -> DPCM
                "dppx" -> DPPX
                else -> DPPX
            }
        }
    }
}
