/*
 * Drives the staff and student sign-in view models end to end against a StandIn server started
 * once for the class, reached through a Ktor client under the backend prefix. Each test first
 * signs up a fresh institute through its owner's StartUpRepositoryImpl, which writes the institute
 * code into the owner's SharePref. It then upserts the member with a known key through the owner's
 * NetworkRepositoryImpl. A second SharePref and in-memory database then act as the member's
 * device, so the checks on currentUser and instituteCode read only what sign-in saved there. Each
 * test cancels its view model's scope before closing the database under it.
 */
package ui.startUp

import androidx.lifecycle.viewModelScope
import androidx.room.Room
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import data.domain.model.Staff
import data.domain.model.Student
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import data.localDb.enumPackage.SalaryType
import data.network.Status
import database.LocalDatabase
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.LocalDate
import kotlinx.serialization.json.Json
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestInstance
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import repository.ChatRepositoryImpl
import repository.NetworkRepositoryImpl
import repository.StartUpRepositoryImpl
import repository.StudentAuthRepositoryImpl
import service.createFirebaseAnalyticsService
import standin.StandIn
import ui.startUp.staffLogin.StaffLoginViewModel
import ui.student.repository.StudentRepositoryImpl
import ui.studentApp.login.StudentLoginViewModel
import utils.InMemorySettings
import utils.SharePref
import utils.User
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

/** Staff and students sign in by institute code against the stand-in, through the sign-in view models. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class InstituteCodeSignInTest {
    /**
     * Built with the instance, which under PER_CLASS exists once, so every test shares this one
     * server; the URL property is set before any test runs and is cleared in stop.
     */
    private val server = StandIn.start().also { System.setProperty("standin.url", it.url) }
    // As the app builds its backend client: relative paths under the backend's prefix, JSON both ways.
    private val client = HttpClient(OkHttp) {
        // The trailing slash keeps v5/ as the base, so relative request paths are appended under
        // it rather than replacing its last segment.
        defaultRequest { url { takeFrom("${server.url}/backend.example/lorriza/v5/") }; contentType(ContentType.Application.Json) }
        // ignoreUnknownKeys lets a response carry fields the models lack without failing decoding;
        // isLenient accepts loosely formatted JSON.
        install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true; isLenient = true }) }
    }

    // The view models' base class takes the analytics service from Koin, as in the app.
    @BeforeAll
    fun start() { startKoin { modules(module { single { createFirebaseAnalyticsService() } }) } }

    @AfterAll
    fun stop() {
        // Koin's context is global, so stopping it here lets the next test class call startKoin
        // again without it already being started.
        stopKoin()
        client.close(); server.stop(); System.clearProperty("standin.url")
    }

    /**
     * Each call builds a separate in-memory database with the bundled SQLite driver, so the
     * owner's device and the member's device share no local rows.
     */
    private fun database(): LocalDatabase =
        Room.inMemoryDatabaseBuilder<LocalDatabase>().setDriver(BundledSQLiteDriver()).setQueryCoroutineContext(Dispatchers.IO).build()

    /**
     * Returns the first value, the current one included, that passes check; if none comes within
     * 20 seconds withTimeout throws and the test fails.
     */
    private suspend fun <T> StateFlow<T>.until(check: (T) -> Boolean): T = withTimeout(20_000) { first(check) }

    /**
     * The first navigation event's command is cast to ToAndClearAll, so any other command type
     * fails the test with a ClassCastException rather than a mismatched route.
     */
    private suspend fun Navigator.nextRoute(): String =
        (withTimeout(20_000) { navigation.first() }.command as NavigationCommand.ToAndClearAll).route

    /** An institute signed up on the stand-in; its owner's repository saves what the members sign in with. */
    private suspend fun institute(email: String): Pair<String, NetworkRepositoryImpl> {
        // The owner's session: a successful signUpAdmin fills instituteCode here, which is why it
        // is read with !! below.
        val pref = SharePref(InMemorySettings())
        val db = database()
        val network = NetworkRepositoryImpl(db, client, pref)
        // signUpAdmin gives a flow of DataState; first skips LOADING emissions and takes the final
        // SUCCESS or ERROR answer.
        val signUp = StartUpRepositoryImpl(client, pref, network, db)
            .signUpAdmin("Lotus Classes", "Owner", "9000000000", email, "secret", "school")
            .first { it.status != Status.LOADING }
        assertEquals(Status.SUCCESS, signUp.status, signUp.message)
        // The repository is returned with the code because it is built over the owner's SharePref,
        // so later upserts through it are made in the owner's session.
        return pref.instituteCode!! to network
    }

    @Test
    fun staffSignInByInstituteCode() = runBlocking {
        val (code, owner) = institute("staff-owner@example.com")
        // "staff-key" is the password the login types later; the mobile 9000000003 is used as both
        // of the staff member's numbers.
        val staff = Staff(null, "Sunil", null, "9000000003", "9000000003", null, Gender.Male, null, SalaryType.Monthly, 0.0,
            LocalDate(2026, 1, 1), null, null, ActiveCloseStatus.Active, "staff-key", 0L)
        assertEquals(Status.SUCCESS, owner.upsert(staff).first { it.status != Status.LOADING }.status)

        // A fresh SharePref and database stand for the staff member's device, so sign-in writes
        // its user and code here, not into the owner's pref.
        val pref = SharePref(InMemorySettings())
        val db = database()
        val navigator = Navigator()
        val login = StaffLoginViewModel(StartUpRepositoryImpl(client, pref, NetworkRepositoryImpl(db, client, pref), db), navigator)
        with(login.interActor) {
            // A code that no institute has is refused at the lookup.
            updateInstituteCode("ZZZZZZ")
            // The wait needs both the lookup finished and an error set; codeShake above zero shows
            // the refusal reached the UI state.
            assertTrue(login.uiState.until { !it.lookingUp && it.foundedInstituteError.isNotEmpty() }.codeShake > 0)
            // Six characters look the institute up before the password is typed.
            updateInstituteCode(code)
            // The lookup runs asynchronously after the code is set, so the test waits for the
            // found name before typing the password.
            assertEquals("Lotus Classes", login.uiState.until { it.foundedInstitute.isNotEmpty() }.foundedInstitute)
            updatePassword("wrong-key")
            login()
        }
        // A wrong key may surface as either networkError or passwordError, so the two are joined
        // and either being non-empty ends the wait.
        login.uiState.until { !it.isLoading && (it.networkError + it.passwordError).isNotEmpty() }
        assertEquals(User.None, pref.currentUser, "a wrong key signs nobody in")

        login.interActor.updatePassword("staff-key")
        login.interActor.login()
        // The right key on the same view model clears the back stack to the loading screen.
        assertEquals(AppScreens.LoadingScreen.route, navigator.nextRoute())
        // The cast fails if sign-in stored any other kind of User; the name checks it is the staff
        // member the owner upserted.
        val user = pref.currentUser as User.StaffUser
        assertEquals("Sunil", user.staff.name)
        // The member's device learns the institute code from sign-in, matching the code the
        // owner's sign-up produced.
        assertEquals(code, pref.instituteCode)
        // Cancelling and joining the view model's job stops its coroutines before the database
        // under them is closed.
        login.viewModelScope.coroutineContext.job.cancelAndJoin()
        db.close()
    }

    /** A student's sign-in on a fresh device, the institute found for its code typed in. */
    private data class StudentSignIn(
        val code: String, val pref: SharePref, val db: LocalDatabase, val navigator: Navigator, val login: StudentLoginViewModel,
    )

    /** Student Asha (key "asha-key") added to a new institute, and her sign-in screen with its code looked up. */
    private suspend fun studentSignIn(ownerEmail: String): StudentSignIn {
        /**
         * Asha's record carries password "asha-key", the key both student tests type; fields the
         * test does not need are null.
         */
        val (code, owner) = institute(ownerEmail)
        val student = Student(
            studentId = null, pic = null, name = "Asha", father = "Father", mother = null, dob = null, gender = Gender.Female,
            mobileW = "9000000001", mobileT = "9000000001", address = null, aadharNumber = null, caste = null,
            schoolName = null, rollNumber = null, standard = null, status = ActiveCloseStatus.Active,
            password = "asha-key", lastModified = 0L,
        )
        assertEquals(Status.SUCCESS, owner.upsert(student).first { it.status != Status.LOADING }.status)

        val pref = SharePref(InMemorySettings())
        val db = database()
        val navigator = Navigator()
        /**
         * StudentLoginViewModel receives the member device's SharePref both directly and through
         * StudentAuthRepositoryImpl.
         */
        val login = StudentLoginViewModel(StudentAuthRepositoryImpl(client, db, pref), navigator, pref)
        /**
         * The code is typed and its lookup awaited here, so every caller starts with the institute
         * already found.
         */
        login.interActor.updateInstituteCode(code)
        login.uiState.until { it.foundedInstitute.isNotEmpty() }
        return StudentSignIn(code, pref, db, navigator, login)
    }

    @Test
    fun studentSignInByInstituteCode() = runBlocking {
        // Destructuring follows StudentSignIn's property order (code, pref, db, navigator, login);
        // the code is not needed in this test.
        val (_, pref, db, navigator, login) = studentSignIn("student-owner@example.com")
        with(login.interActor) {
            updatePassword("asha-key")
            login()
        }
        assertEquals(AppScreens.LoadingScreen.route, navigator.nextRoute())
        val user = pref.currentUser as User.StudentUser
        assertEquals("Asha", user.profile.name)
        // The profile saved at sign-in carries the institute's name as well as the student's own.
        assertEquals("Lotus Classes", user.profile.instituteName)
        // The sign-in wiped this device's local data and the sync has not run yet: a screen still
        // watching the student's profile gets nothing instead of failing.
        val network = NetworkRepositoryImpl(db, client, pref)
        assertNull(StudentRepositoryImpl(db, pref, network).collectStudentProfile(user.profile.studentId).first())
        // The student's socket joins: the stand-in shows the student online.
        val chat = ChatRepositoryImpl(client, pref, db, network)
        // Polled every 200 ms: a LOADING answer is skipped, and missing data or an offline answer
        // loops again until withTimeout ends it after 20 seconds.
        withTimeout(20_000) {
            while (chat.fetchPresence("student", user.profile.studentId).first { it.status != Status.LOADING }.data?.isOnline != true) delay(200)
        }
        // The scope is stopped before the database closes, as in the staff test.
        login.viewModelScope.coroutineContext.job.cancelAndJoin()
        db.close()
    }

    @Test
    fun aSeventhCharacterTypedAfterTheLookupKeepsTheInstituteTheStudentSignsInTo() = runBlocking {
        val (code, pref, db, navigator, login) = studentSignIn("student-seventh@example.com")
        with(login.interActor) {
            // One character too many is dropped; the code and the institute found for it stay.
            updateInstituteCode(code + "7")
            // Read from uiState.value with no wait, so updateInstituteCode must drop the seventh
            // character at once, leaving both the code and the found name unchanged.
            assertEquals(code to "Lotus Classes", login.uiState.value.let { it.instituteCode to it.foundedInstitute })
            updatePassword("asha-key")
            login()
        }
        assertEquals(AppScreens.LoadingScreen.route, navigator.nextRoute())
        // Sign-in still reaches the institute looked up for the six-character code.
        assertEquals("Lotus Classes", (pref.currentUser as User.StudentUser).profile.instituteName)
        login.viewModelScope.coroutineContext.job.cancelAndJoin()
        db.close()
    }
}
