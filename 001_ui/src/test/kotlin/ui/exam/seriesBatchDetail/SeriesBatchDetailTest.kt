/*
 * Seeds series 7 with two marked tests for batch 10, with Geometry dated a day before Algebra. It
 * then opens SeriesBatchDetailViewModel on them through saved json. The state it builds names the
 * series and batch, counts the tests and how many are done, and computes each student's cells,
 * total and rank.
 */
package ui.exam.seriesBatchDetail

import androidx.lifecycle.viewModelScope
import androidx.savedstate.savedState
import data.localDb.entity.ExamContainerEntity
import data.localDb.entity.ExamEntity
import data.localDb.entity.ExamSeriesEntity
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.minus
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.DocumentRepositoryImpl
import ui.exam.repository.ExamRepositoryImpl
import ui.exam.resultCard.ResultCardMaker
import ui.student.StandInSchool
import ui.student.repository.StudentRepositoryImpl
import kotlin.test.assertEquals

/** A series in one batch: its marked tests, the batch's totals and ranks, with an absent test counted as nothing. */
class SeriesBatchDetailTest {
    private val standIn = StandInSchool()
    private val school = standIn.school

    @AfterEach
    fun tearDown() = standIn.close()

    @Test
    fun theBatchsTotalsRankTheStudentsAndAnAbsenceCountsNothing() = runBlocking {
        standIn.signIn("series@example.com")
        school.seed()
        val dao = school.db.databaseDao()
        // Both dates fall a week or more in the past.
        val day = school.today.minus(DatePeriod(days = 7))
        dao.upsertExamSeries(listOf(ExamSeriesEntity(7, 1, "Term 1", null, null, 0)))
        dao.upsertExamContainer(listOf(
            ExamContainerEntity(5, 10, day, "Algebra", 50.0, examSeriesId = 7, lastModified = 0),
            ExamContainerEntity(6, 10, day.minus(DatePeriod(days = 1)), "Geometry", 50.0, examSeriesId = 7, lastModified = 0),
        ))
        // Student 2's row for test 6 has isPresent false with 0.0, and the expected cells show it
        // as "AB" rather than "0".
        dao.upsertExam(listOf(
            ExamEntity(1, 5, 10, 1, 40.0, true, null, 0), ExamEntity(2, 6, 10, 1, 30.0, true, null, 0),
            ExamEntity(3, 5, 10, 2, 45.0, true, null, 0), ExamEntity(4, 6, 10, 2, 0.0, false, null, 0),
        ))
        val detail = standIn.running(SeriesBatchDetailViewModel(
            savedState { putString("json", "{\"seriesId\":7,\"batchId\":10}") }, ExamRepositoryImpl(school.db),
            DocumentRepositoryImpl(school.sharePref), school.navigator, school.sharePref,
            ResultCardMaker(ExamRepositoryImpl(school.db), standIn.network, StudentRepositoryImpl(school.db, school.sharePref, standIn.network), school.sharePref),
        ))
        // results is null until the marks are loaded, so the test waits for it to be filled.
        val state = withTimeout(10_000) { detail.uiState.first { it.results != null } }
        assertEquals(listOf("Term 1", "Class 10"), listOf(state.seriesName, state.batchName))
        // Both tests have marks, so both count as done.
        assertEquals(2 to 2, state.totalExams to state.doneExams)
        val results = state.results!!
        // Titles run oldest first: Geometry, a day earlier, comes before Algebra, and each
        // student's cells follow that order.
        assertEquals(listOf("Geometry", "Algebra"), results.titles)
        // "Paid Up" has 30 + 40 of 100; "Owes Fees" 45 of 50, absent from Geometry.
        assertEquals(
            mapOf("Paid Up" to Triple(listOf("30", "40"), 70.0, 1), "Owes Fees" to Triple(listOf("AB", "45"), 45.0, 2)),
            results.students.associate { it.first.studentName to Triple(it.cells, it.total, it.rank) },
        )
        // The higher total, 70 against 45, takes rank 1; the scope is then cancelled and joined so
        // nothing is still running at tearDown.
        detail.viewModelScope.coroutineContext.job.cancelAndJoin()
    }
}
