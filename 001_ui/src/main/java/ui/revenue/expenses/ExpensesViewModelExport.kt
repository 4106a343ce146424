package ui.revenue.expenses

import kotlinx.serialization.json.JsonObject

/** Export the given expense rows. */
internal suspend fun ExpensesViewModel.export(rows: List<JsonObject>) = excel.save(rows, "ExpenseList")
