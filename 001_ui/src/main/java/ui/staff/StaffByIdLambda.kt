package ui.staff

/** Collects the Staff member for [staffId] from the repository and updates the StaffProfileViewModel UI state. */
internal suspend fun StaffProfileViewModel.collectStaffById() {
    // Suspends while the flow is active, so launch it separately from other collectors.
    staffRepository.collectStaffById(staffId).collect(StaffCollector(this))
}
