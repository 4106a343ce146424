package ui.student.work

import data.localDb.enumPackage.HomeWorkStatus
import kotlinx.datetime.LocalDate
import utils.newLocalDate

/**
 * Homework editor form state. A non-null [StudentHomeworkEditor.draft]
 * means the editor is open; non-null [homeWorkId] means editing an existing row.
 */
data class HomeworkDraft(
    val homeWorkId: Int? = null,
    val text: String = "",
    val date: LocalDate = newLocalDate(),
    val status: HomeWorkStatus = HomeWorkStatus.Assigned,
    val staffRemark: String? = null,
    val parentRemark: String? = null,
    val textError: Boolean = false,
    val error: String? = null,
    val saving: Boolean = false,
    val askDelete: Boolean = false,
)
