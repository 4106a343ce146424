package ui.studentApp.home

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

private suspend fun StudentHomeViewModel.collectCelebrations() {
    // distinctUntilChanged skips refreshes when unrelated UI state fields change, since only these
    // inputs are compared.
    val inputs = uiState
        .map { current ->
            StudentHomeViewModel.CelebrationInputs(
                // Only presence of the relation id matters here, so it is reduced to a constant marker
                relationId = rewardsRelationId?.let { 0 },
                attendance = current.attendanceRewards,
                certificateLabel = current.certificateMonthLabel,
                certificates = current.awards,
                exams = current.exam,
            )
        }.distinctUntilChanged()
    // Runs in the caller's coroutine until cancelled or the flow ends.
    inputs.collect { refreshCelebrations(it) }
}
