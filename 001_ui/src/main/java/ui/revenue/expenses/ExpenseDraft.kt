/*
 * Holds the editable form state for one expense, keeping the amount as typed text.
 */
package ui.revenue.expenses

import kotlinx.datetime.LocalDate

import utils.newLocalDate

data class ExpenseDraft(
    val id: Int? = null,
    val name: String = "",
    val amount: String = "",
    val categoryId: Int? = null,
    val date: LocalDate = newLocalDate(),
    val saving: Boolean = false,
    val failed: Boolean = false,
) {
  /**
   * True only for a non-blank name, an amount parsing above zero ("abc" counts as 0.0), a nonzero
   * category and no save running.
   */
  val canSave: Boolean
    get() = name.isNotBlank() && (amount.toDoubleOrNull() ?: 0.0) > 0.0 && categoryId != null &&
        categoryId != 0 && !saving
}
