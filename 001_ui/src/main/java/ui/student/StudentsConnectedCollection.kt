package ui.student

/**
 * Collects the ids of connected students into the UI state. The source is a state flow, so this
 * never returns.
 */
suspend fun StudentsViewModel.collectConnectedStudents() {
    // This suspends indefinitely, so other work must run in a separate coroutine.
    growthRepository.connectedStudentIds.collect(StudentsConnectedIdsCollector(this))
}
