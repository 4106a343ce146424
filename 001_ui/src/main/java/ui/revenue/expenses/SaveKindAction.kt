package ui.revenue.expenses

import data.domain.model.ExpenseCategory
import kotlinx.datetime.Clock

/** Saves an expense category with the given name; without an icon, the category's current icon is kept. */
internal suspend fun ExpensesViewModel.saveKindAction(icon: String?, id: Int?, clean: String) {
    // Without an icon, falls back to the stored icon of the category with this id; a null id or no
    // match leaves it null.
    val chosenIcon = icon ?: currentState.categories.firstOrNull { it.expenseCategoryId == id }?.icon
    // Collecting runs the upsert; emitted values are ignored.
    networkRepository.upsert(
        ExpenseCategory(
            id,
            clean,
            Clock.System.now().epochSeconds,
            chosenIcon,
        ),
    ).collect { }
}
