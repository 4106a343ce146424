package ui.settings.kiosk

import data.domain.model.Student
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import data.network.Status
import data.network.createJsonObject
import data.network.dto.AttendanceDto
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import ui.student.StandInSchool
import utils.DateFormat.YYYY_MM_DD_SQL
import utils.getStringFromDate
import utils.newLocalDate
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** A check-in made at the kiosk reaches the admin's kiosk intro with the next sync. */
class KioskIntroViewModelTest {
    private val standIn = StandInSchool()
    private val pref = standIn.school.sharePref

    @AfterEach
    fun tearDown() = standIn.close()

    @Test
    fun aKioskCheckInShowsOnTheIntroAfterTheSync() = runBlocking {
        standIn.signIn("owner@kiosk.example")
        val mira = standIn.saved(standIn.network.upsert(Student(
            studentId = null, pic = null, name = "Mira", father = "Father", mother = null, dob = null, gender = Gender.Female,
            mobileW = "9000000001", mobileT = "9000000001", address = null, aadharNumber = null, caste = null,
            schoolName = null, rollNumber = null, standard = null, status = ActiveCloseStatus.Active, password = "pw", lastModified = 0L,
        ))).id
        // The kiosk, another device, checks Mira in at the door: an attendance row with its check-in time.
        val now = System.currentTimeMillis()
        val row = AttendanceDto(null, mira, 1, 1, 1, newLocalDate().getStringFromDate(YYYY_MM_DD_SQL), now, checkInTime = now)
        standIn.client.post("upsert/attendance") {
            setBody(createJsonObject(pref.adminId!!, pref.instituteCode!!, serializer = AttendanceDto.serializer(), data = row))
        }
        assertEquals(Status.SUCCESS, standIn.network.syncData(true).last().status)

        val intro = standIn.get<KioskIntroViewModel>()
        // The day's counts and the last check-in come from collectors of their own, in either order.
        val shown = withTimeout(20_000) { intro.uiState.first { it.inUse && it.lastName != null && it.studentsIn + it.studentsOut > 0 } }
        assertEquals(Triple(1, 0, "Mira"), Triple(shown.studentsIn, shown.studentsOut, shown.lastName))
        assertTrue(pref.kioskInUse)
    }
}
