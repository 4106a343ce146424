/*
 * Holds a part being edited: the amount as raw text, with id and due date nullable.
 */
package ui.enrol

import kotlinx.datetime.LocalDate

data class PartDraft(
    val id: Int? = null,
    val amount: String = "",
    val due: LocalDate? = null
)
