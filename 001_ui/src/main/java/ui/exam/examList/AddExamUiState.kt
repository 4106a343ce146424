/*
 * Immutable add-exam form state, changed through copy; batch, topic and marks each have a sibling
 * error string that defaults to empty.
 */
package ui.exam.examList

import data.domain.model.Subject
import utils.DateFormat
import utils.getStringFromDate
import utils.newLocalDate

data class AddExamUiState (
    val selectedBatchId : Int? = null,
    val batchSelectionError : String = "",

    val examDate : String = getStringFromDate(newLocalDate(), DateFormat.DD_MM_YYYY), //date

    val examTopic: String = "",
    val examTopicError : String = "",

    val marks : String = "",
    val marksError : String = "",

    val isAddExamEnable : Boolean = true,

    val selectedSeriesId: Int? = null,

    val examTime: String = "",

    val examDuration: String = "",

    val selectedSubjectId : Int? = null,
    val subjectsForSelectedBatch: List<Subject> = emptyList(),
    )
