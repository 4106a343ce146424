/*
 * Immutable snapshot of the staff log screen. Its defaults give empty lists with `isLoading` set
 * to true, so a state built without arguments shows the screen as still loading.
 */
package ui.staffLog

import data.domain.model.ExpenseCategory
import data.domain.model.IncomeCategory
import data.domain.useCaseModel.UserNameImageDataItem
import ui.staffLog.model.StaffLogDataItem

data class StaffLogUiState(
    val logs: List<StaffLogDataItem> = emptyList(),
    val students: List<UserNameImageDataItem> = emptyList(),
    val expenseCategories: List<ExpenseCategory> = emptyList(),
    val incomeCategories: List<IncomeCategory> = emptyList(),
    val isLoading: Boolean = true,
)
