/*
 * Checks StudentListRules' list logic on four fixed students and a fixed today of 15 June 2026, so
 * batch-end comparisons never depend on the clock. Asha is current in Maths (batch 1). Bilal's
 * Maths stint ended 31 March, Chitra has no batch, and Dev is in Maths but InActive. apply filters
 * by query, batch, stint, unassigned, left and owing; rowBatches chooses which batch names a row
 * shows; groups splits students by batch and marks those in several.
 */
package ui.student

import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import kotlinx.datetime.LocalDate
import ui.student.repository.model.AssignedBatchStudentSearchItem
import ui.student.repository.model.StudentSearchItem
import kotlin.test.Test
import kotlin.test.assertEquals

class StudentListRulesTest {
    private val today = LocalDate(2026, 6, 15)

    /**
     * Both mobile fields get the same phone; the vararg batches become the enrolments and status
     * defaults to Active.
     */
    private fun student(id: Int, name: String, roll: Int, phone: String, vararg batches: AssignedBatchStudentSearchItem, status: ActiveCloseStatus = ActiveCloseStatus.Active) =
        StudentSearchItem(id, status, null, name, dob = "01/06/2010", gender = Gender.Female, rollNumber = roll,
            mobileT = phone, mobileW = phone, assignedBatchStudentSearchItem = batches.toList())

    /**
     * The second id is batchId × 10 (batch 1 gives 10); every enrolment starts 1 January 2026 and
     * ends on ends, or never if null.
     */
    private fun enrolled(batchId: Int, name: String, ends: LocalDate? = null) =
        AssignedBatchStudentSearchItem(batchId, batchId * 10, name, LocalDate(2026, 1, 1), ends)

    private val maths = enrolled(1, "Maths")
    private val students = listOf(
        student(1, "Asha", 42, "9000000001", maths),
        student(2, "Bilal", 7, "9000000002", enrolled(1, "Maths", ends = LocalDate(2026, 3, 31))),
        student(3, "Chitra", 3, "9876543210"),
        student(4, "Dev", 5, "9000000004", maths, status = ActiveCloseStatus.InActive),
    )

    /**
     * Runs apply over the fixed list with today pinned and returns the names in the order apply
     * gives them.
     */
    private fun names(f: StudentFilter, owes: Map<Int, Double> = emptyMap()) =
        StudentListRules.apply(students, f, owes, today = today).map { it.name }

    @Test
    fun searchMatchesNamePhoneDigitsAndExactRoll() {
        // With no filter Dev is left out, so the default view omits InActive students.
        assertEquals(listOf("Asha", "Bilal", "Chitra"), names(StudentFilter()))
        // Only the query's digits count: "98-76 54" becomes 987654, found inside Chitra's
        // 9876543210.
        assertEquals(listOf("Chitra"), names(StudentFilter(query = "98-76 54")))
        // "42" is Asha's roll and appears in no one's phone, so the match comes from the roll.
        assertEquals(listOf("Asha"), names(StudentFilter(query = "42")))
        // Name search ignores case: "bil" finds Bilal.
        assertEquals(listOf("Bilal"), names(StudentFilter(query = "bil")))
    }

    @Test
    fun batchStintUnassignedLeftAndOwingFilters() {
        // Batch 1 alone shows only current members, leaving out Bilal's ended stint and InActive
        // Dev.
        assertEquals(listOf("Asha"), names(StudentFilter(batchIds = setOf(1))))
        assertEquals(listOf("Bilal"), names(StudentFilter(batchIds = setOf(1), stint = BatchStint.Finished)))
        assertEquals(listOf("Chitra"), names(StudentFilter(onlyUnassigned = true)))
        assertEquals(listOf("Dev"), names(StudentFilter(show = StudentShow.Left)))
        // Only a positive owed amount counts: Chitra owes 0.0 and is not shown.
        assertEquals(listOf("Bilal"), names(StudentFilter(onlyOwing = true), owes = mapOf(2 to 300.0, 3 to 0.0)))
    }

    @Test
    fun aBatchEndingTodayOrJoinedLaterIsNotCurrent() {
        val endsToday = student(5, "Esha", 8, "9000000005", enrolled(1, "Maths", ends = today))
        val joinsLater = student(6, "Farid", 9, "9000000006",
            AssignedBatchStudentSearchItem(1, 10, "Maths", LocalDate(2026, 7, 1), null))
        fun shown(stint: BatchStint) = StudentListRules.apply(listOf(endsToday, joinsLater),
            StudentFilter(batchIds = setOf(1), stint = stint), emptyMap(), today = today).map { it.name }
        // Esha's stint ends today and Farid's starts 1 July, so neither is current; only Esha
        // counts as finished.
        assertEquals(emptyList<String>(), shown(BatchStint.Current))
        assertEquals(listOf("Esha"), shown(BatchStint.Finished))
    }

    @Test
    fun rowShowsFinishedBatchesOnlyWhenNoneIsCurrent() {
        // A current batch is marked false and Bilal's finished one true; five current batches show
        // the first two names and a count of three more.
        assertEquals(RowBatches(listOf("Maths"), 0, false), StudentListRules.rowBatches(students[0], today))
        assertEquals(RowBatches(listOf("Maths"), 0, true), StudentListRules.rowBatches(students[1], today))
        val five = student(9, "Eve", 1, "1", *(1..5).map { enrolled(it, "B$it") }.toTypedArray())
        assertEquals(RowBatches(listOf("B1", "B2"), 3, false), StudentListRules.rowBatches(five, today))
    }

    @Test
    fun aStudentInTwoBatchesIsMarkedInBothOfThem() {
        val twoBatches = student(7, "Gita", 11, "9000000007", enrolled(1, "Maths"), enrolled(2, "Science"))
        val groups = StudentListRules.groups(listOf(twoBatches, students[0]), emptyList(), today)
        // Gita in batches 1 and 2 produces a group for each, and both record student 7 as in two
        // batches.
        assertEquals(listOf(1, 2), groups.map { it.batchId })
        groups.forEach { assertEquals(mapOf(7 to 2), it.multiAssigned, it.title) }
    }
}
