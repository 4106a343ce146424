package ui.revenue.dues

import data.domain.model.StudentDueItem
import kotlinx.coroutines.flow.update

suspend fun DuesViewModel.downloadSlip(due: StudentDueItem) {
    // Each busy flag that reminders reports is copied into makingSlip.
    reminders.downloadSlip(due) { busy -> _uiState.update { it.copy(makingSlip = busy) } }
}
