package ui.student.listhelp

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import repository.cell

/**
 * Pure, side-effect-free rules for the preview screen.
 */
object StudentListPreviewRules {

    /**
     * Builds one row per object in [data], with cells in [columns] order and the
     * warnings that name its 1-based row number.
     * Returns (rows, warnings without a matching row).
     */
    fun rows(
        data: List<JsonObject>,
        warnings: List<Pair<Int?, String>>,
        columns: List<String>,
    ): Pair<List<StudentListRow>, List<String>> {
        // Warnings with a null row number are left out here; several warnings for one row stay in
        // their original order.
        val byRow = warnings.filter { it.first != null }.groupBy({ it.first!! }, { it.second })
        // i is 0-based but warning row numbers are 1-based, so row i takes byRow[i + 1].
        val rows = data.mapIndexed { i, obj ->
            StudentListRow(i, columns.associateWith { obj.cell(it) }, warnings = byRow[i + 1].orEmpty())
        }
        // Row numbers of 0, below 0 or above data.size match no row, so they join the general list
        // and are not lost. With empty data, every warning is general.
        val general = warnings.filter { it.first == null || (it.first!! !in 1..data.size) }.map { it.second }
        return rows to general
    }

    /** One object per checked row, keys in [columns] order; missing cells become "". */
    fun sheet(rows: List<StudentListRow>, columns: List<String>): List<JsonObject> =
        rows.filter { it.checked }.map { row ->
            JsonObject(columns.associateWith { JsonPrimitive(row.cells[it].orEmpty()) })
        }

    /**
     * Normalize a phone value. Non-digits are stripped first; if MORE THAN 10
     * digits remain, keep only the last 10, otherwise keep the digits as-is,
     * so "123456" stays "123456".
     */
    fun phone(raw: String): String {
        val digits = raw.filter { it.isDigit() }
        // "+1 (555) 123-4567" has 11 digits, so it becomes "5551234567". Input with no digits
        // gives "".
        return if (digits.length > 10) digits.takeLast(10) else digits
    }
}
