/*
 * Builds a Salary record from the profile view model's current UI state plus the paid amount and
 * leave days passed in. It upserts that record through the network repository. Each emitted state
 * goes to SalaryUpsertCollector, which updates the same UI state.
 */
package ui.staff

import data.domain.model.Salary
import kotlinx.datetime.Clock
import utils.DateFormat
import utils.getDateFromString

internal class AddSalaryAction(
    private val viewModel: StaffProfileViewModel,
    private val paid: Double,
    private val leaveDays: Double,
) {
    suspend operator fun invoke() {
        // Deduction text that is not a number, or is not above zero, becomes 0.0, so "abc" or "-5"
        // gives 0.0 and "250" gives 250.0. Both date strings are parsed as DD_MM_YYYY, and
        // lastModified is the current epoch seconds.
        viewModel.networkRepository.upsert(
            Salary(
                salaryId = viewModel._uiState.value.salaryId, staffId = viewModel.staffId, paymentDate = viewModel._uiState.value.date,
                startDate = viewModel._uiState.value.fromDate.let { getDateFromString(it, DateFormat.DD_MM_YYYY) },
                endDate = viewModel._uiState.value.toDate.let { getDateFromString(it, DateFormat.DD_MM_YYYY) },
                paidAmount = paid,
                deduction = viewModel._uiState.value.deductAmount.toDoubleOrNull()?.takeIf { it > 0 } ?: 0.0,
                paymentMode = viewModel._uiState.value.paymentMode, remarks = viewModel._uiState.value.remark,
                lastModified = Clock.System.now().epochSeconds,
                paidLeaveDays = leaveDays,
            )
        ).collect(SalaryUpsertCollector(viewModel))
    }
}
