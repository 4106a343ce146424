/*
 * Holds one file's name, MIME type and bytes; sizeBytes is the byte array length.
 */
package repository

class StudentListFile(
    val name: String,
    val mimeType: String,
    val bytes: ByteArray,
) {
    val sizeBytes: Long get() = bytes.size.toLong()
}
