package androidx.compose.ui.adaptive.res

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Android implementation of [SandboxFileWriter].
 *
 * This is a stub: nothing is written and no path is returned.
 */
actual class SandboxFileWriter {

    /**
     * Always returns null, so callers take the same path as a failed write and must handle a
     * missing file path.
     */
    actual fun writeToCache(fileName: String, data: ByteArray): String? = null
}

/**
 * Returns a [SandboxFileWriter] that is kept across recompositions.
 */
@Composable
fun rememberSandboxFileWriter(): SandboxFileWriter {
    // Without remember, each recomposition would create a new writer instance.
    val writer = remember { SandboxFileWriter() }
    return writer
}
