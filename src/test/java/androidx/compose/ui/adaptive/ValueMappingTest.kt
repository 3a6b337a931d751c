/*
 * Checks the lookup functions of four enums: known codes and names give their own entry, and
 * unknown ones give each enum's fallback.
 */
package androidx.compose.ui.adaptive

import androidx.compose.ui.adaptive.foldcrease.FoldState
import androidx.compose.ui.adaptive.mediaquery.ResolutionUnit
import androidx.compose.ui.adaptive.share.ShareContentType
import androidx.compose.ui.adaptive.window.WindowStatusType
import org.junit.Assert.assertEquals
import org.junit.Test

class ValueMappingTest {
    @Test
    fun codesAndNamesMapToEntriesWithTheirFallbacks() {
        assertEquals(FoldState.FOLD_STATUS_FOLDED_WITH_SECOND_HALF_FOLDED, FoldState.fromValue(22))
        // 4 is no fold code, so fromValue falls back to FOLD_STATUS_UNKNOWN.
        assertEquals(FoldState.FOLD_STATUS_UNKNOWN, FoldState.fromValue(4))
        assertEquals(WindowStatusType.FLOATING, WindowStatusType.fromValue(4))
        assertEquals(WindowStatusType.UNDEFINED, WindowStatusType.fromValue(6))
        assertEquals(ShareContentType.LINK, ShareContentType.fromString("link"))
        // ShareContentType names are case-sensitive and fall back to TEXT, while ResolutionUnit
        // below accepts upper case and takes null as DPPX.
        assertEquals(ShareContentType.TEXT, ShareContentType.fromString("LINK"))
        assertEquals(ResolutionUnit.DPCM, ResolutionUnit.fromString("DPCM"))
        assertEquals(ResolutionUnit.DPPX, ResolutionUnit.fromString(null))
    }
}
