package ui.enquiry

import data.domain.model.Enquiry
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.plus
import utils.newLocalDate

/**
 * Defaults are evaluated on each construction: enquiryDate is today and followUp is tomorrow by
 * newLocalDate(). copy() keeps these dates, so a state built before midnight keeps them
 * afterwards.
 */
data class AddEnquiryUiState(
    val editing: Enquiry? = null,
    val name: String = "",
    val phone: String = "",
    val topic: String = "",
    val followUp: LocalDate = newLocalDate().plus(DatePeriod(days = 1)),
    val pickingDate: Boolean = false,
    val email: String = "",
    val address: String = "",
    val enquiryDate: LocalDate = newLocalDate(),
    // Showing the DatePicker for the enquiry date (vs. follow-up date).
    val pickingEnquiryDate: Boolean = false,
    val moreOpen: Boolean = false,
    val nameError: Boolean = false,
    val phoneError: Boolean = false,
    // Drives Add button state.
    val canAdd: Boolean = true,
    val isSaving: Boolean = false,
    // Error message of the last failed save, if any.
    val saveFailed: String? = null,
)
