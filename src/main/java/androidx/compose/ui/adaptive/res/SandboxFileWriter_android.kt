package androidx.compose.ui.adaptive.res

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.io.File
import java.io.IOException

/**
 * Android implementation of [SandboxFileWriter].
 *
 * Writes into `java.io.tmpdir`, which Android points at the app's cache directory.
 */
actual class SandboxFileWriter {

    /**
     * Returns the written file's absolute path, or null when the file cannot be written.
     */
    actual fun writeToCache(fileName: String, data: ByteArray): String? = try {
        File(System.getProperty("java.io.tmpdir"), fileName).apply { writeBytes(data) }.absolutePath
    } catch (e: IOException) {
        null
    }
}

/**
 * Returns a [SandboxFileWriter] that is kept across recompositions.
 */
@Composable
fun rememberSandboxFileWriter(): SandboxFileWriter {
    // Without remember, each recomposition would create a new writer instance.
    return remember { SandboxFileWriter() }
}
