package ui.revenue.expenses

/** Delete an expense category, reporting the outcome. */
internal suspend fun ExpensesViewModel.deleteKind(id: Int) =
    networkRepository.deleteExpenseCategory(id).collect(DeleteKindCollector)
