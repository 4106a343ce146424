package ui.student.work

import data.domain.useCaseModel.StudentProfileHomeworkModel
import data.localDb.enumPackage.HomeWorkStatus
import kotlinx.datetime.LocalDate

interface StudentHomeworkActions {
    /** Open an empty homework editor. */
    fun giveHomework()

    /** Open a single homework row for editing (homework-container rows excluded). */
    fun editHomework(homework: StudentProfileHomeworkModel)
    fun closeHomework()
    fun setHomeworkText(text: String)
    fun setHomeworkDate(date: LocalDate)
    fun setHomeworkStatus(status: HomeWorkStatus)
    /**
     * Saves the open draft; blank text flags an error instead of sending, and success closes the
     * editor.
     */
    fun saveHomework()
    fun askDeleteHomework(ask: Boolean)
    fun deleteHomework()
}
