package ui.studentApp.home

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import data.localDb.entity.AttendanceEntity
import data.localDb.enumPackage.StudentAttendanceStatus
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.AwardRepositoryImpl
import repository.ChatRepositoryImpl
import repository.CourseRepositoryImpl
import repository.DashboardRepositoryImpl
import repository.DeviceReporter
import repository.DocumentRepositoryImpl
import repository.NetworkRepositoryImpl
import repository.QuizRepositoryImpl
import repository.ReferralRepositoryImpl
import repository.StartUpRepositoryImpl
import repository.StudentAuthRepositoryImpl
import service.FirebaseNotificationServiceImpl
import ui.batch.repository.BatchRepositoryImpl
import ui.student.StandInSchool
import ui.student.repository.StudentRepositoryImpl
import utils.StudentProfile
import utils.User
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** The student home of a signed-in student: their batches and dues from Room, the rest from the stand-in. */
class StudentHomeViewModelTest {
    /**
     * The school and client below both come from this one standIn, which is closed after each
     * test.
     */
    private val standIn = StandInSchool()
    private val school = standIn.school
    private val client = standIn.client

    @AfterEach
    fun close() = standIn.close()

    /** Signs the institute up on the stand-in, seeds the school and signs in its student 2, as the app would. */
    private suspend fun signedInStudent(): StudentHomeViewModel {
        // The reply's data object supplies instituteCode and adminUserId; the !! fails the test at
        // once if signUp returned no data.
        val admin = client.post("login/signUp") {
            setBody(JsonObject(mapOf(
                "email" to JsonPrimitive("home@school.example"), "password" to JsonPrimitive("secret"),
                "instituteName" to JsonPrimitive("Bright Academy"), "name" to JsonPrimitive("Owner"),
            )))
        }.body<JsonObject>()["data"]!!.jsonObject
        school.seed()
        // currentUser is set before the view model is built, so it starts as student 2; the device
        // check at the end reads the report for that same id.
        val pref = school.sharePref.apply {
            currentUser = User.StudentUser(StudentProfile(
                studentId = 2, name = "Owes Fees", mobile = "", instituteName = "Bright Academy",
                instituteCode = admin["instituteCode"]!!.jsonPrimitive.content, adminId = admin["adminUserId"]!!.jsonPrimitive.int,
            ))
        }
        val db = school.db
        val network = NetworkRepositoryImpl(db, client, pref)
        // db, client and pref are shared by all of these dependencies, so what one repository
        // writes, the others can read.
        return standIn.running(StudentHomeViewModel(
            school.navigator, pref, StudentRepositoryImpl(db, pref, network), StudentAuthRepositoryImpl(client, db, pref),
            db.databaseDao(), StartUpRepositoryImpl(client, pref, network, db), FirebaseNotificationServiceImpl(client, pref),
            ChatRepositoryImpl(client, pref, db, network), DashboardRepositoryImpl(db, pref, network), network,
            DocumentRepositoryImpl(pref), DeviceReporter(client, pref, ReferralRepositoryImpl(client, pref)),
            AwardRepositoryImpl(client, pref), CourseRepositoryImpl(client, pref, db, BatchRepositoryImpl(db, pref, network)),
            QuizRepositoryImpl(client, pref),
        ))
    }

    @Test
    fun `a signed-in student sees their batch and what it owes`() = runBlocking {
        val viewModel = signedInStudent()

        val shown = withTimeout(10_000) { viewModel.uiState.first { it.batchStudentItems.isNotEmpty() } }
        val batch = shown.batchStudentItems.single()
        assertEquals("Class 10", batch.batchName)
        // A lower bound rather than an exact sum: three whole months are expected to be owed, and
        // the check still holds if more is owed.
        assertTrue(batch.payableTotal >= 3000.0, "three whole months are owed: ${batch.payableTotal}")
        // The attendance item must be the same batch relation as the single batch shown.
        assertEquals(batch.batchStudentRelationId, shown.attendanceBatchStudentItem?.batchStudentRelationId)
        // A student with no attendance history gets these four tabs and no Progress tab; the next
        // test adds a Present day and expects Progress.
        assertEquals(listOf(StudentTab.Today, StudentTab.Learn, StudentTab.Fees, StudentTab.Me), shown.tabs)
    }

    @Test
    fun `a student marked present today gets the Progress tab and this month's calendar`() = runBlocking {
        val today = school.today
        // A Present row dated today is written to Room before the view model exists.
        school.db.databaseDao().upsertAttendance(listOf(
            AttendanceEntity(1, 200, 2, 10, StudentAttendanceStatus.Present, today, lastModified = 0),
        ))
        val viewModel = signedInStudent()

        val shown = withTimeout(10_000) {
            // Rewards history and the attendance list may fill in separate states, so the wait
            // needs both.
            viewModel.uiState.first { it.attendanceRewards.hasHistory && it.attendances.isNotEmpty() }
        }
        assertEquals(StudentAttendanceStatus.Present, shown.attendanceRewards.todayStatus)
        assertEquals(1, shown.attendanceRewards.totalPresent)
        assertTrue(StudentTab.Progress in shown.tabs, "${shown.tabs}")
        assertEquals(listOf(today), shown.attendances.map { it.attendanceDate })
    }

    @Test
    fun `opening the student home reports this device for the day`() = runBlocking {
        signedInStudent()
        // deviceReportedOn returns a date string, which is compared with today's toString().
        val today = school.today.toString()
        // The day is recorded only once the stand-in has taken the report.
        withTimeout(10_000) { while (school.sharePref.deviceReportedOn("student", 2) != today) delay(50) }
    }
}
