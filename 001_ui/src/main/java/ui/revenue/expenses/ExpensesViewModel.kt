/*
 * Seeds the expenses screen state from saved preferences and user permissions, then starts loaders
 * that react to changes of the selected money window and write their results back into the shared
 * ui state. The screen drives everything through interActor: each command first updates state
 * synchronously with _uiState.update, then hands any slow work to a coroutine on viewModelScope.
 * The expense draft is the form's state: startExpense creates it, updateExpense edits it,
 * saveExpense and deleteExpense act on it, and closeExpense clears it. For a new expense the task
 * calls follow that order: start, engage on edit, saving on save, leave on close.
 */
package ui.revenue.expenses

import androidx.lifecycle.viewModelScope
import data.domain.useCaseModel.ExpenseDataModel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import navigation.Navigator
import repository.NetworkRepository
import repository.UserTask
import ui.collectedFees.repository.CollectedFeeRepository
import ui.common.ExcelExport
import ui.expense.repository.ExpenseRepository
import ui.home.homeAccess
import ui.kit.saveListView
import ui.revenue.MoneyPeriod
import ui.revenue.MoneyWindow
import utils.BaseViewModel
import utils.DateFormat
import utils.SharePref
import utils.getStringFromDate

/**
 * State and commands for the expenses screen: the period window, search, the expense form,
 * expense categories and export.
 */
class ExpensesViewModel(
    internal val expenseRepository: ExpenseRepository,
    internal val collectedFeeRepository: CollectedFeeRepository,
    internal val networkRepository: NetworkRepository,
    internal val excel: ExcelExport,
    private val navigator: Navigator,
    private val sharePref: SharePref
) : BaseViewModel<ExpensesUiState>(ExpensesUiState()) {

    /**
     * Read once at construction; it decides canAdd and whether fee totals are loaded at all.
     */
    private val access = sharePref.homeAccess()

    init {
        analyticsService.setCurrentScreen("ui2_expenses")
        val admin = sharePref.isAdmin
        val otherIncomeEnabled = sharePref.featureConfig?.otherIncomeEnabled ?: false
        // A stored period name that matches no MoneyPeriod entry, or no stored name, falls back to
        // Month. canAdd needs both the expenses access flag and admin or add permission, while
        // canDelete needs only admin or delete permission.
        _uiState.update {
            it.copy(
                window = MoneyWindow.of(
                    sharePref.listView("expenses_period")
                        ?.let { name -> MoneyPeriod.values().firstOrNull { p -> p.name == name } }
                        ?: MoneyPeriod.Month,
                    it.today
                ),
                canAdd = access.expenses && (admin || sharePref.currentUser.permissions.add.expense),
                canDelete = admin || sharePref.currentUser.permissions.delete.expense
            )
        }
        // distinctUntilChanged makes the loaders react only to a new window, not to query, draft
        // or other state edits.
        val windows = uiState.map { it.window }.distinctUntilChanged()
        // The child launches run side by side; fee totals start only if access.fees held at
        // construction, and otherIncomeEnabled is fixed from init.
        viewModelScope.launch {
            launch { ExpenseWindowsLoader(windows, this@ExpensesViewModel).run() }
            launch { ExpenseCategoryLoader(this@ExpensesViewModel).run() }
            if (access.fees) launch {
                ExpenseFeeTotalsLoader(windows, this@ExpensesViewModel, otherIncomeEnabled).totals()
                    .collect(ExpenseTotalCollector(this@ExpensesViewModel))
            }
        }
    }

    // <editor-fold desc="Command contract">
    val interActor: ExpensesInterActor = object : ExpensesInterActor {
        override val navigator: Navigator = this@ExpensesViewModel.navigator

        override fun setPeriod(period: MoneyPeriod) {
            // Dates is not stored, so a custom range is replaced on the next start by the last
            // saved preset period.
            if (period != MoneyPeriod.Dates) sharePref.saveListView("expenses_period", period)
            _uiState.update { it.copy(window = MoneyWindow.of(period, it.today)) }
        }

        override fun setDates(from: LocalDate, to: LocalDate) {
            track("ui2_expenses_dates")
            _uiState.update {
                // The end date is clamped to today: an end after today becomes today.
                it.copy(window = MoneyWindow.dates(from, minOf(to, it.today)))
            }
        }

        override fun setQuery(query: String) {
            _uiState.update { it.copy(query = query) }
        }

        override fun startExpense(expense: ExpenseDataModel?) {
            // The guard covers opening existing expenses too, so users without add rights cannot
            // open any.
            if (!currentState.canAdd) return
            track(if (expense == null) "ui2_expenses_new" else "ui2_expenses_open")
            if (expense == null) startTask(UserTask.AddExpense)
            _uiState.update { state ->
                val draft = expense?.let {
                    // An existing expense is copied into the draft with its amount written without
                    // a fraction when whole. A new draft takes the first pickable category, or
                    // null when there is none, and today's date.
                    ExpenseDraft(
                        id = it.expenseId,
                        name = it.name,
                        amount = it.amount.toPlainAmount(),
                        categoryId = it.expenseCategoryId,
                        date = it.date
                    )
                } ?: ExpenseDraft(
                    categoryId = ExpensesRules.pickable(state.categories).firstOrNull()?.expenseCategoryId,
                    date = state.today
                )
                state.copy(draft = draft)
            }
        }

        override fun updateExpense(name: String?, amount: String?, categoryId: Int?, date: LocalDate?) {
            // With no open draft the state is returned unchanged.
            _uiState.update { state ->
                val draft = state.draft ?: return@update state
                // editing a new expense marks the add task as in progress
                if (draft.id == null) engageTask(UserTask.AddExpense)
                // A null argument keeps the current value, so callers pass only the changed field.
                // The amount keeps digits and dots only, e.g. "1,250.50" becomes "1250.50"; dates
                // after today become today; failed is cleared on any edit.
                state.copy(
                    draft = draft.copy(
                        name = name ?: draft.name,
                        amount = amount?.filter { it.isDigit() || it == '.' } ?: draft.amount,
                        categoryId = categoryId ?: draft.categoryId,
                        date = date?.let { d -> minOf(d, state.today) } ?: draft.date,
                        failed = false
                    )
                )
            }
        }

        override fun saveExpense() {
            val draft = currentState.draft ?: return
            if (!draft.canSave) return
            // saving is set before launching so the form shows progress at once; the coroutine
            // gets the draft as read above.
            _uiState.update { it.copy(draft = draft.copy(saving = true, failed = false)) }
            val isAdd = draft.id == null
            if (isAdd) taskSaving(UserTask.AddExpense)
            viewModelScope.launch { this@ExpensesViewModel.saveExpense(draft, isAdd) }
        }

        override fun deleteExpense() {
            if (!currentState.canDelete) return
            val draft = currentState.draft ?: return
            // Only a draft with an id, i.e. an already saved expense, can be deleted.
            val id = draft.id ?: return
            track("ui2_expenses_delete")
            viewModelScope.launch { deleteExpenseAndUpdate(id) }
        }

        override fun closeExpense() {
            // leaveTask runs on every close, including closing an existing expense.
            leaveTask(UserTask.AddExpense)
            _uiState.update { it.copy(draft = null) }
        }

        override fun showKinds(show: Boolean) {
            _uiState.update { it.copy(kindsOpen = show) }
            // Kinds are loaded only when the list opens, not when it closes.
            if (show) viewModelScope.launch { this@ExpensesViewModel.showKinds() }
        }

        // addKind and editKind share saveKind; a null id means a new kind.
        override fun addKind(name: String, icon: String?) = saveKind(null, name, icon)

        override fun editKind(id: Int, name: String, icon: String?) = saveKind(id, name, icon)

        override fun deleteKind(id: Int) {
            // Deleting a kind uses the same delete permission as deleting an expense.
            if (!currentState.canDelete) return
            track("ui2_expenses_kind_delete")
            viewModelScope.launch { this@ExpensesViewModel.deleteKind(id) }
        }

        override fun export() {
            track("ui2_expenses_export")
            // Exports exactly what ExpensesRules.shown returns for the current state, with dates
            // formatted as DD_MM_YYYY.
            val rows = ExpensesRules.shown(currentState).map { e ->
                buildJsonObject {
                    put("Date", JsonPrimitive(getStringFromDate(e.date, DateFormat.DD_MM_YYYY)))
                    put("What", JsonPrimitive(e.name))
                    put("Category", JsonPrimitive(e.expenseCategoryName))
                    put("Amount", JsonPrimitive(e.amount))
                }
            }
            viewModelScope.launch { this@ExpensesViewModel.export(rows) }
        }
    }
    // </editor-fold>

    private fun saveKind(id: Int?, name: String, icon: String?) {
        // Names that are empty after trimming are ignored, and the trimmed name is what gets
        // saved.
        val trimmed = name.trim()
        if (trimmed.isEmpty()) return
        track(if (id == null) "ui2_expenses_kind_add" else "ui2_expenses_kind_rename")
        viewModelScope.launch { saveKindAction(icon, id, trimmed) }
    }

    /** Whole amounts drop the fraction, e.g. 1000.0 becomes "1000". */
    private fun Double.toPlainAmount(): String =
        if (this % 1.0 == 0.0) toLong().toString() else toString()
}
