/*
 * Deletes the selected salary slip, sending id 0 when none is set, and passes each result to
 * SalarySlipDeleteCollector.
 */
package ui.staff

suspend fun StaffProfileViewModel.deleteSalarySlip() {
    networkRepository.deleteSalary(this.uiState.value.salaryId ?: 0).collect(SalarySlipDeleteCollector(this))
}
