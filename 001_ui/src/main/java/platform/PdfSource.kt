/*
 * Two PDF inputs: an attachment by file id, or raw bytes with a name; title shows that name.
 */
package platform

sealed interface PdfSource {
    val title: String

    data class Attachment(val fileId: String, val fileName: String) : PdfSource {
        override val title: String get() = fileName
    }

    class Document(val bytes: ByteArray, val name: String) : PdfSource {
        override val title: String get() = name
    }
}
