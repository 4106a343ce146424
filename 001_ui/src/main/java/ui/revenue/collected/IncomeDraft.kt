/*
 * Holds editable income fields, with the amount kept as raw text.
 */
package ui.revenue.collected

import kotlinx.datetime.LocalDate
import utils.newLocalDate

data class IncomeDraft(
    val id: Int? = null,
    val name: String = "",
    val amount: String = "",
    val kindId: Int? = null,
    val date: LocalDate = newLocalDate(),
    val saving: Boolean = false,
    val failed: Boolean = false
) {
    /**
     * An unparsable amount such as "abc" becomes 0.0 and fails the > 0 check, as does "0".
     */
    val canSave: Boolean get() = name.isNotBlank() && (amount.toDoubleOrNull() ?: 0.0) > 0.0 && kindId != null && !saving
}
