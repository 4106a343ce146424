/*
 * Shared limits and a filename-to-MIME lookup for student-list attachments.
 */
package ui.student.listhelp

// Allowed formats, max attachment count and the 10 MB size cap.
val STUDENT_LIST_EXTENSIONS = listOf(
    "xlsx", "xls", "csv", "pdf", "jpg", "jpeg", "png", "webp", "heic", "vcf", "txt",
)

const val STUDENT_LIST_MAX_FILES = 10
/**
 * 10 × 1024 × 1024 = 10,485,760 bytes.
 */
const val STUDENT_LIST_MAX_BYTES = 10L * 1024L * 1024L

/**
 * Matches the lowercased text after the last dot, so "List.XLSX" gets the spreadsheet type, while
 * a name with no dot gives an empty extension and falls to octet-stream.
 */
fun studentListMime(name: String): String = when (name.substringAfterLast('.', "").lowercase()) {
    "csv" -> "text/csv"
    "vcf" -> "text/vcard"
    "txt" -> "text/plain"
    "pdf" -> "application/pdf"
    "jpg", "jpeg" -> "image/jpeg"
    "png" -> "image/png"
    "webp" -> "image/webp"
    "heic" -> "image/heic"
    "xls" -> "application/vnd.ms-excel"
    "xlsx" -> "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
    else -> "application/octet-stream"
}
