package ui.notices.common

import data.network.dto.NoticeMyResponseDto

/**
 * Groups the student-side action handlers for a notice.
 */
class NoticeStudentActions(
    val mine: NoticeMyResponseDto?,
    val isBusy: Boolean,
    val onAck: () -> Unit,
    val onRsvp: (String) -> Unit,
    val payableDue: Double?,
    val onPayFees: () -> Unit,
)
