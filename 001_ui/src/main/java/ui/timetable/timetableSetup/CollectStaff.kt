/*
 * Feeds the full staff list, not filtered by batch, into UI state.
 */
package ui.timetable.timetableSetup

suspend fun TimetableSetupViewModel.collectStaff() {
    staffRepository
        .collectAllStaff()
        .collect(StaffEmitter(this))
}
