/*
 * Handles each state emitted by the salary upsert that AddSalaryAction starts. Success resets the
 * add-salary form, and failure puts the response message into addSalaryError.
 */
package ui.staff

import kotlinx.coroutines.flow.update
import data.network.DataState
import data.network.Status
import data.network.UpsertData
import kotlinx.coroutines.flow.FlowCollector

internal class SalaryUpsertCollector(private val viewModel: StaffProfileViewModel) : FlowCollector<DataState<UpsertData>> {
    override suspend fun emit(response: DataState<UpsertData>) {
        when (response.status) {
            Status.SUCCESS -> {
                // Only a success with non-null data resets the form: salaryId is cleared, the
                // dialog closes, dates are blanked, amounts go back to "0" and the error is
                // removed.
                response.data?.let { upsert ->
                    viewModel._uiState.update {
                        it.copy(
                            salaryId = null, addSalaryDialog = false,
                            fromDate = "", toDate = "",
                            deductAmount = "0", paidAmount = "0", addSalaryError = null
                        )
                    }
                }
            }
            Status.FAILURE -> {
                // A null message clears any earlier error.
                viewModel._uiState.update { it.copy(addSalaryError = response.message) }
            }
            Status.LOADING -> {}
        }
    }
}
