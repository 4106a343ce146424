/*
 * Holds the lecture list screen's state as one immutable value; the selected tab drives
 * filteredLectures, which is recomputed from the full lecture list on every read.
 */
package ui.onlineLecture.lectureList

import data.localDb.entity.OnlineLectureEntity

data class OnlineLectureListUiState(
    val lectures: List<OnlineLectureEntity> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
    val selectedTab: LectureTab = LectureTab.UPCOMING,
    val showCancelDialog: Boolean = false,
    val cancelLectureId: Int? = null,
    val isCancelling: Boolean = false,
    val showInfoDialog: Boolean = false
) {
    val filteredLectures: List<OnlineLectureEntity>
        get() = when (selectedTab) {
            LectureTab.UPCOMING -> lectures
                .filter { it.status == "SCHEDULED" }
                .sortedBy { it.scheduledAt }
            LectureTab.LIVE -> lectures
                .filter { it.status == "LIVE" }
            // Completed and cancelled lectures share the past tab, newest update first; a lecture
            // with any other status appears on no tab.
            LectureTab.PAST -> lectures
                .filter { it.status == "COMPLETED" || it.status == "CANCELLED" }
                .sortedByDescending { it.updatedAt }
        }
}
