/*
 * Holds one snapshot of the lecture detail screen; the defaults mean nothing has loaded yet: no
 * lecture, no participants, both dialogs closed and every flag false.
 */
package ui.onlineLecture.lectureDetail

import data.localDb.entity.OnlineLectureEntity
import repository.ParticipantItem

data class LectureDetailUiState(
    val lecture: OnlineLectureEntity? = null,
    val participants: List<ParticipantItem> = emptyList(),
    val isLoadingParticipants: Boolean = false,

    val showRescheduleDialog: Boolean = false,
    val rescheduleDate: String = "",
    val rescheduleTime: String = "",
    val isRescheduling: Boolean = false,

    val showCancelDialog: Boolean = false,
    val isCancelling: Boolean = false,

    val isAdmin: Boolean = false,
    val isOwnerTeacher: Boolean = false,

    val isStarting: Boolean = false,
    val isJoining: Boolean = false,
)
