/*
 * Immutable state for the enquiries list; the defaults mean loading, no enquiries, the Open view,
 * no message and adding disabled.
 */
package ui.enquiry

import data.domain.model.Enquiry
import kotlinx.datetime.LocalDate
import ui.kit.MessageDraft
import utils.newLocalDate

data class EnquiriesUiState(
    val enquiries: List<Enquiry> = emptyList(),
    val view: EnquiryView = EnquiryView.Open,
    val query: String = "",
    val today: LocalDate = newLocalDate(),
    val message: MessageDraft? = null,
    val canAdd: Boolean = false,
    val isLoading: Boolean = true,
)
