/*
 * Tests StaffAttendanceViewModel on staff rows written straight into Room through the staff
 * helper. The first test builds the view model by hand, marks everyone Present, corner-taps one
 * member Absent and saves, then waits for both saved statuses to come back. The second puts two
 * kiosk photos on the server, one dated today and one dated yesterday. It checks that only today's
 * photo shows beside the staff member and that its url serves the same bytes.
 */
package ui.attendance.staff

import data.localDb.entity.StaffEntity
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import data.localDb.enumPackage.SalaryType
import data.localDb.enumPackage.StaffAttendanceStatus
import io.ktor.client.request.get
import io.ktor.client.statement.readRawBytes
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.minus
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.DocumentRepositoryImpl
import repository.StaffPhotoRepositoryImpl
import ui.attendance.tab.AttendanceRepository
import ui.messageSender.BulkMessenger
import ui.staff.attendance.repository.StaffAttendanceRepositoryImpl
import ui.staff.repository.StaffRepositoryImpl
import ui.student.StandInSchool
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** The staff side of the Attendance tab: marks stay a draft until Save writes them through the stand-in into Room. */
class StaffAttendanceTest {
    private val standIn = StandInSchool()
    private val school = standIn.school

    @AfterEach
    fun tearDown() = standIn.close()

    /**
     * Builds an active monthly teacher who started six months before school.today. The mobile
     * number is the id appended to a fixed prefix, so each id gets its own number.
     */
    private fun staff(id: Int, name: String) = StaffEntity(
        staffId = id, name = name, pic = null, mobile = "900000000$id", mobile2 = "", address = null, gender = Gender.Female,
        position = "Teacher", salaryType = SalaryType.Monthly, salary = 30000.0,
        startDate = school.today.minus(DatePeriod(months = 6)), endDate = null, qualification = null,
        status = ActiveCloseStatus.Active, password = "", lastModified = 0,
    )

    @Test
    fun `all present then one absent is saved for the day`() = runBlocking {
        standIn.signIn("staffmarks@example.com")
        val network = standIn.network
        val client = standIn.client
        school.db.databaseDao().upsertStaff(listOf(staff(1, "Anita"), staff(2, "Bela")))
        val vm = standIn.running(StaffAttendanceViewModel(
            StaffAttendanceRepositoryImpl(school.db), network, school.navigator, school.sharePref,
            StaffRepositoryImpl(school.db, network), AttendanceRepository(school.db, school.sharePref),
            StaffPhotoRepositoryImpl(client, school.sharePref), BulkMessenger(DocumentRepositoryImpl(school.sharePref), school.navigator),
        ))
        val loaded = withTimeout(10_000) { vm.uiState.first { !it.isLoading && it.staff.size == 2 } }
        // canEdit is true for the signed-in user, which the marking below needs.
        assertTrue(loaded.canEdit)
        vm.interActor.markAllPresent()
        vm.interActor.cornerTap(loaded.staff.first { it.name == "Bela" }, StaffAttendanceStatus.Absent)
        // markAllPresent drafts both members. The later Absent tap changes Bela's existing draft
        // entry instead of adding one, so the count is 2 rather than 3.
        assertEquals(2, vm.uiState.value.changeCount)

        vm.interActor.save()
        val saved = withTimeout(10_000) {
            // The wait also needs every member to have a status. It therefore passes only once the
            // rows are reloaded after the save, not merely when isSaving clears.
            vm.uiState.first { !it.isSaving && it.lastSaved != null && it.staff.all { s -> s.status != null } }
        }
        assertEquals(false, saved.saveFailed)
        assertEquals(0, saved.changeCount)
        assertEquals(StaffAttendanceStatus.Present, saved.staff.first { it.name == "Anita" }.status)
        assertEquals(StaffAttendanceStatus.Absent, saved.staff.first { it.name == "Bela" }.status)
    }

    @Test
    fun `the kiosk's photos show beside the staff member on the day they were taken`() = runBlocking {
        standIn.signIn("kioskphotos@example.com")
        school.db.databaseDao().upsertStaff(listOf(staff(1, "Anita")))
        // The !! makes the test fail here if sign-in left no institute code for the kiosk photos
        // to be filed under.
        val code = school.sharePref.instituteCode!!
        val photo = byteArrayOf(1, 2, 3)
        val now = System.currentTimeMillis()
        standIn.server.kioskPhoto(code, 1, "check_in", school.today.toString(), now, photo)
        // This photo is dated the day before, with a timestamp 86,400,000 ms (one day) earlier.
        // The assertion below expects only today's check_in to appear.
        standIn.server.kioskPhoto(code, 1, "check_out", school.today.minus(DatePeriod(days = 1)).toString(), now - 86_400_000, byteArrayOf(9))

        val vm = standIn.get<StaffAttendanceViewModel>()
        // Photos are keyed by staff id, so getValue(1) is Anita's list.
        val shown = withTimeout(10_000) { vm.uiState.first { it.kioskPhotos.isNotEmpty() } }.kioskPhotos.getValue(1)
        assertEquals(listOf("check_in"), shown.map { it.action })
        // The url is fetched through the same client and its bytes are compared, which shows the
        // link serves the stored image.
        assertTrue(photo.contentEquals(standIn.client.get(shown.single().url!!).readRawBytes()))
    }
}
