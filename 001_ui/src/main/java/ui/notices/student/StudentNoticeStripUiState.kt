/*
 * Holds the strip's notice list and a set of busy ids, both empty by default.
 */
package ui.notices.student

data class StudentNoticeStripUiState(
    val items: List<HomeNotice> = emptyList(),
    val busyIds: Set<Int> = emptySet(),
)
