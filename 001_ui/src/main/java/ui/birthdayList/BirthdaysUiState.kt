package ui.birthdayList

import data.domain.useCaseModel.BirthdayStudentDataModel
import kotlinx.datetime.LocalDate
import utils.newLocalDate

/**
 * The today default calls newLocalDate() each time an instance is built without a date.
 */
data class BirthdaysUiState(
    val students: List<BirthdayStudentDataModel> = emptyList(),
    val today: LocalDate = newLocalDate(),
    /** Id of the student currently being wished, if any. */
    val wishing: Int? = null,
    /** Ids of the students already wished. */
    val wished: Set<Int> = emptySet(),
    val isLoading: Boolean = true
)
