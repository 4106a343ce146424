package ui.attendance

import androidx.savedstate.savedState
import androidx.savedstate.write
import data.localDb.enumPackage.StudentAttendanceStatus
import data.network.Status
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.DocumentRepositoryImpl
import repository.GrowthRepositoryImpl
import repository.NetworkRepositoryImpl
import repository.StartUpRepositoryImpl
import service.FirebaseNotificationServiceImpl
import standin.StandIn
import ui.attendance.repository.StudentAttendanceRepositoryImpl
import ui.fee.FeeSchool
import ui.home.repository.HomeRepository
import kotlin.test.assertEquals

/** Marking a batch's day: taps stay a draft until Save, which writes through the stand-in backend into Room. */
class MarkAttendanceTest {
    private val school = FeeSchool()
    private val server = StandIn.start().also { System.setProperty("standin.url", it.url) }
    private val client = HttpClient(OkHttp) {
        defaultRequest {
            url { takeFrom("${server.url}/backend.example/lorriza/v5/") }
            contentType(ContentType.Application.Json)
        }
        install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true; isLenient = true }) }
    }

    @AfterEach
    fun tearDown() {
        client.close()
        server.stop()
        System.clearProperty("standin.url")
        school.close()
    }

    @Test
    fun `taps are a draft until saved, then the day's marks come back from Room`() = runBlocking {
        val network = NetworkRepositoryImpl(school.db, client, school.sharePref)
        val signUp = StartUpRepositoryImpl(client, school.sharePref, network, school.db)
            .signUpAdmin("Bright Academy", "Owner", "9000000000", "marks@example.com", "secret", "school")
            .first { it.status != Status.LOADING }
        assertEquals(Status.SUCCESS, signUp.status, signUp.message)
        school.seed()
        val bundle = savedState().also { it.write { putString("json", """{"batchId":10}""") } }
        val vm = MarkAttendanceViewModel(
            bundle, StudentAttendanceRepositoryImpl(school.db), HomeRepository(school.db, school.sharePref), network,
            school.navigator, school.sharePref, FirebaseNotificationServiceImpl(client, school.sharePref),
            DocumentRepositoryImpl(school.sharePref), GrowthRepositoryImpl(client, school.sharePref),
        )
        val loaded = withTimeout(10_000) { vm.uiState.first { !it.isLoading && it.students.size == 2 } }
        assertEquals("Class 10", loaded.batchName)
        val owes = loaded.students.first { it.name == "Owes Fees" }
        val paid = loaded.students.first { it.name == "Paid Up" }

        vm.interActor.tapStudent(owes)
        vm.interActor.setTapMode(StudentAttendanceStatus.Absent)
        vm.interActor.tapStudent(paid)
        assertEquals(2, vm.uiState.value.changeCount)
        // Nothing is stored before Save.
        assertEquals(null, vm.uiState.value.students.first { it.name == "Paid Up" }.attendanceStatus)

        vm.interActor.save()
        val saved = withTimeout(10_000) {
            vm.uiState.first { !it.isSaving && it.lastSave != null && it.students.all { s -> s.attendanceStatus != null } }
        }
        assertEquals(false, saved.saveFailed)
        assertEquals(0, saved.changeCount)
        assertEquals(1, saved.lastSave!!.counts.present)
        assertEquals(1, saved.lastSave!!.counts.absent)
        assertEquals(StudentAttendanceStatus.Present, saved.students.first { it.name == "Owes Fees" }.attendanceStatus)
        assertEquals(StudentAttendanceStatus.Absent, saved.students.first { it.name == "Paid Up" }.attendanceStatus)
    }
}
