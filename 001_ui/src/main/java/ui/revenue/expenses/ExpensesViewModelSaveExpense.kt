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
    // Throws when no category is chosen.
    val categoryId = draft.categoryId!!
    val expense = Expense(
        id = draft.id, expenseCategoryId = categoryId, date = draft.date,
        name = draft.name.trim(), amount = draft.amount.toDouble(), note = "",
        lastChangedEpochSeconds = Clock.System.now().epochSeconds,
    )
    // Skips loading states and waits for the first final result; anything but success counts as
    // failure.
    val result = networkRepository.upsert(expense).first { it.status != Status.LOADING }
    val success = result.status == Status.SUCCESS
    track(if (success) "ui2_expenses_save_done" else "ui2_expenses_save_failed")
    if (isNew) if (success) finishTask(
        UserTask.AddExpense,
        1,
        preview = result.data?.let { "x" + it.id }
    ) else taskFailed(UserTask.AddExpense)
    // Success closes the form; failure keeps the draft, flagged with an error.
    _uiState.update {
        it.copy(
            form = if (success) null else draft.copy(saving = false, error = true),
        )
    }
}
