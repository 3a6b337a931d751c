/*
 * Checks that SandboxFileWriter.writeToCache writes the bytes under the given name and returns a
 * path that reads back the same bytes, and that it returns null when the name points into a folder
 * that does not exist.
 */
package androidx.compose.ui.adaptive.res

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SandboxFileWriterTest {
    @Test
    fun writesIntoTheCacheAndGivesNullWhenItCannot() {
        val writer = SandboxFileWriter()
        val path = writer.writeToCache("sandbox-writer-test.bin", byteArrayOf(1, 2, 3))!!
        assertArrayEquals(byteArrayOf(1, 2, 3), File(path).readBytes())
        // Removes the written file so a later run does not start with it already there.
        File(path).delete()
        assertNull(writer.writeToCache("no-such-folder/x.bin", byteArrayOf(1)))
    }
}
