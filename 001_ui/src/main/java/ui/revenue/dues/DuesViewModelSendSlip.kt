package ui.revenue.dues

import data.domain.model.StudentDueItem
import kotlinx.coroutines.flow.update

internal suspend fun DuesViewModel.sendSlip(due: StudentDueItem) {
    // The callback mirrors the send's busy flag into slipSending.
    reminders.whatsAppSlip(due) { busy ->
        _uiState.update { it.copy(slipSending = busy) }
    }
}
