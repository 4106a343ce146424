package ui.home.model

/**
 * A home priority row: which job it serves and the detail line. [attention] marks the row as
 * needing attention.
 */
data class HomeJob(
    val job: JobKind,
    val detail: JobDetail,
    val attention: Boolean = false,
)
