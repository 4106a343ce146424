/*
 * Holds attendance-download state; by default no months are listed, nothing is picked, and loading
 * is true.
 */
package ui.batch

data class AttendanceDownload(
    val months: List<DownloadMonth> = emptyList(),
    val picked: String? = null,
    val loading: Boolean = true,
    val making: Boolean = false
)
