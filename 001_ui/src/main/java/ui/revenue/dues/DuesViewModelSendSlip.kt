package ui.revenue.dues

import data.domain.model.StudentDueItem
import kotlinx.coroutines.flow.update

internal suspend fun DuesViewModel.sendSlip(due: StudentDueItem) {
    // The callback mirrors the send's busy flag into makingSlip.
    reminders.whatsAppSlip(due) { busy ->
        _uiState.update { it.copy(makingSlip = busy) }
    }
}
