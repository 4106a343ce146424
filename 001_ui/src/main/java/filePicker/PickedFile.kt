package filePicker

/**
 * Bytes plus metadata for a file the user picked.
 */
data class PickedFile(
    val fileName: String,
    val mimeType: String,
    val bytes: ByteArray,
    val sizeBytes: Long,
) {
    /** Lower-case extension without the dot ("" if none). */
    val extension: String get() = fileName.substringAfterLast('.', "").lowercase()
}
