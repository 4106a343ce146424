package ui.student

/** Asks the growth repository to refresh the connected student ids. */
suspend fun StudentsViewModel.refreshConnected() {
    // Any result is ignored here; this function does not update the UI state.
    growthRepository.refreshConnected()
}
