/*
 * Checks IdCardPeople.students, which picks who gets an ID card. Its inputs are a student list, a
 * set of chosen batches, a day and an optional set of picked students. Results come back sorted by
 * name, with the closed student never included.
 */
package ui.settings

import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.datetime.LocalDate
import ui.settings.idCardDesign.IdCardPeople
import ui.student.repository.model.AssignedBatchStudentSearchItem
import ui.student.repository.model.StudentSearchItem

class SettingsToolsRulesTest {
    /**
     * Gives each student a single enrolment in batch "B" plus the batch number, with the roll
     * number equal to the id. An open enrolment has a null end date.
     */
    private fun student(id: Int, name: String, batch: Int, joined: LocalDate, ended: LocalDate? = null, status: ActiveCloseStatus = ActiveCloseStatus.Active) =
        StudentSearchItem(
            studentId = id, status = status, pic = null, name = name, dob = "", gender = Gender.Male, rollNumber = id,
            mobileT = "", mobileW = "",
            assignedBatchStudentSearchItem = listOf(AssignedBatchStudentSearchItem(batch, id, "B$batch", joined, ended)),
        )

    @Test
    fun idCardsGoToActiveStudentsEnrolledTodayInTheChosenBatchesOrToThosePicked() {
        val today = LocalDate(2026, 12, 15)
        val all = listOf(
            student(1, "zara", 10, LocalDate(2026, 1, 1)),
            student(2, "Amit", 10, LocalDate(2026, 1, 1)),
            student(3, "Left", 10, LocalDate(2026, 1, 1), ended = LocalDate(2026, 12, 14)),
            student(4, "Later", 10, LocalDate(2026, 12, 16)),
            student(5, "Other", 20, LocalDate(2026, 1, 1)),
            student(6, "Closed", 10, LocalDate(2026, 1, 1), status = ActiveCloseStatus.InActive),
        )
        // On 15 December with batch 10 chosen, four students drop out. Student 3 ended the day
        // before, 4 starts the day after, 5 is in batch 20, and 6 is inactive. That leaves Amit
        // and zara in name order.
        assertEquals(listOf(2, 1), IdCardPeople.students(all, setOf(10), today).map { it.studentId })
        // No batch chosen: every active student, whatever their enrolment dates.
        assertEquals(listOf(2, 4, 3, 5, 1), IdCardPeople.students(all, emptySet(), today).map { it.studentId })
        // Picked people win over the batch filter, but a closed student stays out.
        assertEquals(listOf(5), IdCardPeople.students(all, setOf(10), today, picked = setOf(5, 6)).map { it.studentId })
    }

}
