package ui.staff

/** Collects batchesListByStaffId from the repository and updates the StaffProfileViewModel UI state. */
internal suspend fun StaffProfileViewModel.collectBatches() {
    // Suspends for as long as the repository flow keeps emitting, so run it in its own coroutine.
    batchRepository.collectBatchesListByStaffId(staffId).collect(BatchesCollector(this))
}
