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
    /**
     * Every field is read from the current UI state when this runs, so edits made after the call
     * starts are not included.
     */
    suspend operator fun invoke() {
        viewModel.networkRepository.upsert(
            Salary(
                id = viewModel._uiState.value.salaryId, staffId = viewModel.staffId, date = viewModel._uiState.value.date,
                fromDate = viewModel._uiState.value.fromDate.let { getDateFromString(it, DateFormat.DD_MM_YYYY) },
                toDate = viewModel._uiState.value.toDate.let { getDateFromString(it, DateFormat.DD_MM_YYYY) },
                paidAmount = paid,
                deductAmount = viewModel._uiState.value.deductAmount.toDoubleOrNull()?.takeIf { it > 0 } ?: 0.0,
                paymentMode = viewModel._uiState.value.paymentMode, remark = viewModel._uiState.value.remark,
                lastModifiedOn = Clock.System.now().epochSeconds,
                leave = leaveDays,
            )
        ).collect(SalaryUpsertCollector(viewModel))
    }
}
