package androidx.compose.ui.adaptive.res

/**
 * Platform-specific file writer for writing data to the
 * app sandbox cache directory and returning a file path.
 */
expect class SandboxFileWriter() {
    /**
     * Writes byte data to the app sandbox cache directory.
     *
     * @param fileName The target file name (e.g., "{cacheKey}.jpg")
     * @param data The binary data to write
     * @return The absolute file system path of the written file,
     *         or `null` if writing failed
     */
    fun writeToCache(fileName: String, data: ByteArray): String?
}
