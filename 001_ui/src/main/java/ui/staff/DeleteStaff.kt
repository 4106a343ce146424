/*
 * Deletes this profile's staff member and passes each result to DeleteStaffCollector, which
 * navigates with the interactor.
 */
package ui.staff

suspend fun StaffProfileViewModel.deleteStaff(interActor: StaffProfileInterActor) {
    networkRepository.deleteStaff(this.staffId).collect(DeleteStaffCollector(this,
        interActor))
}
