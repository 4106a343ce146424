/*
 * Holds everything the enquiry screen shows in one immutable value: the loaded enquiry and its
 * notes, a draft note with its follow-up date, permission flags, and flags for prompts, saving and
 * loading.
 */
package ui.enquiry

import data.domain.model.Enquiry
import data.domain.model.EnquiryNote
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.plus
import utils.newLocalDate

data class EnquiryUiState(
    val enquiryId: Int = 0,
    val enquiry: Enquiry? = null,
    val notes: List<EnquiryNote> = emptyList(),
    val noteText: String = "",
    val nextFollowUp: LocalDate = newLocalDate().plus(DatePeriod(days = 2)),
    val pickingFollowUp: Boolean = false,

    val today: LocalDate = newLocalDate(),
    val canEdit: Boolean = false,
    val canDelete: Boolean = false,
    val canAddStudent: Boolean = false,

    val askDelete: Boolean = false,
    val noteEdit: NoteEdit? = null,
    val isSaving: Boolean = false,
    val saved: Boolean = false,
    val saveFailed: Boolean = false,
    val isLoading: Boolean = true,
)
