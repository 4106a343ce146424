package ui.revenue.expenses

import data.domain.model.ExpenseCategory
import data.domain.useCaseModel.ExpenseDataModel
import kotlinx.datetime.LocalDate
import ui.revenue.KindUse
import ui.revenue.MoneyPeriod
import ui.revenue.MoneyWindow
import utils.newLocalDate

/**
 * Everything the Expenses page renders.
 *
 * @property draft the open add/edit draft, or null when none is open.
 */
data class ExpensesUiState(
    val today: LocalDate = newLocalDate(),
    val window: MoneyWindow = MoneyWindow.of(MoneyPeriod.Month, newLocalDate()),
    val query: String = "",
    val expenses: List<ExpenseDataModel> = emptyList(),
    /** Every expense category. */
    val categories: List<ExpenseCategory> = emptyList(),
    /** Money that came in during the window, or null when unknown. */
    val cameIn: Double? = null,
    val draft: ExpenseDraft? = null,
    /** Whether the kinds sheet is open. */
    val kindsOpen: Boolean = false,
    /** Per-kind usage stats for the kinds sheet. */
    val kindUse: Map<Int, KindUse> = emptyMap(),
    /** Permission snapshot for adding expenses. */
    val canAdd: Boolean = false,
    /** Permission snapshot for deleting expenses. */
    val canDelete: Boolean = false,
    val isLoading: Boolean = true,
)
