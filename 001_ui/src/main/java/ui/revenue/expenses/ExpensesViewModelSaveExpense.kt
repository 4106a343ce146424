/*
 * Builds an Expense from the draft, upserts it, waits for the outcome, then tracks it, settles the
 * AddExpense task for new entries and updates the draft in UI state.
 */
package ui.revenue.expenses

import data.domain.model.Expense
import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.datetime.Clock
import repository.UserTask

/** Save the expense form (create or edit). */
internal suspend fun ExpensesViewModel.saveExpense(
    draft: ExpenseDraft,
    isNew: Boolean,
) {
    // Throws if the draft has no category.
    val categoryId = draft.categoryId!!
    val expense = Expense(
        expenseId = draft.id, expenseCategoryId = categoryId, expenseDate = draft.date,
        expenseName = draft.name.trim(), expenseAmount = draft.amount.toDouble(), remarks = "",
        lastModified = Clock.System.now().epochSeconds,
    )
    // Skips loading states, so result is the first success or failure.
    val result = networkRepository.upsert(expense).first { it.status != Status.LOADING }
    val success = result.status == Status.SUCCESS
    track(if (success) "ui2_expenses_save_done" else "ui2_expenses_save_failed")
    if (isNew) if (success) finishTask(
        UserTask.AddExpense,
        1,
        ref = result.data?.let { "x" + it.id }
    ) else taskFailed(UserTask.AddExpense)
    // Success clears the draft; failure keeps it with failed set.
    _uiState.update {
        it.copy(
            draft = if (success) null else draft.copy(saving = false, failed = true),
        )
    }
}
