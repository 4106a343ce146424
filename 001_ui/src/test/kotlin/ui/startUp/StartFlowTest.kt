/*
 * Runs one institute's start path end to end. The sign-up wizard creates an institute on a StandIn
 * server and opens the loading screen. The owner is then signed out, a wrong password is refused,
 * and the right one signs the admin back in to the same institute code. Both view models are built
 * by hand over one SharePref, in-memory database and set of repositories, so sign-out and the
 * later sign-in act on the session the wizard created. Koin is started once for the class only to
 * supply the analytics service.
 */
package ui.startUp

import androidx.lifecycle.viewModelScope
import androidx.room.Room
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import data.domain.model.InstituteType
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
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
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
import repository.MemberMatchRepositoryImpl
import repository.NetworkRepositoryImpl
import repository.StartUpRepositoryImpl
import service.createFirebaseAnalyticsService
import standin.StandIn
import ui.startUp.adminLogin.AdminLoginViewModel
import ui.startUp.signUpScreen.SignUpAdminViewModel
import ui.startUp.signUpScreen.SignUpStep
import utils.InMemorySettings
import utils.SharePref
import utils.User
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** The start jobs against the stand-in backend, through the start view models as the app joins them. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class StartFlowTest {
    /**
     * Started once per class under PER_CLASS; the URL property is set before any test runs and is
     * cleared in stop.
     */
    private val server = StandIn.start().also { System.setProperty("standin.url", it.url) }
    // As the app builds its backend client: relative paths under the backend's prefix, JSON both ways.
    private val client = HttpClient(OkHttp) {
        // Request paths resolve under this prefix, with JSON as the content type.
        defaultRequest { url { takeFrom("${server.url}/backend.example/lorriza/v5/") }; contentType(ContentType.Application.Json) }
        install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true; isLenient = true }) }
    }

    // The view models' base class takes the analytics service from Koin, as in the app.
    @BeforeAll
    fun start() { startKoin { modules(module { single { createFirebaseAnalyticsService() } }) } }

    @AfterAll
    fun stop() {
        // Stopping the global Koin context lets later test classes start their own.
        stopKoin()
        client.close(); server.stop(); System.clearProperty("standin.url")
    }

    /**
     * Fails with a ClassCastException if the first navigation command is not ToAndClearAll.
     */
    private suspend fun Navigator.nextRoute(): String =
        (withTimeout(20_000) { navigation.first() }.command as NavigationCommand.ToAndClearAll).route

    /** The wizard creates an institute and opens it; after sign-out the owner signs back in by e-mail. */
    @Test
    fun newInstituteThenSignOutAndAdminSignIn() = runBlocking {
        val pref = SharePref(InMemorySettings())
        val db = Room.inMemoryDatabaseBuilder<LocalDatabase>().setDriver(BundledSQLiteDriver()).setQueryCoroutineContext(Dispatchers.IO).build()
        val network = NetworkRepositoryImpl(db, client, pref)
        val startUp = StartUpRepositoryImpl(client, pref, network, db)
        val navigator = Navigator()
        // The MemberMatchRepositoryImpl lets the wizard check the new owner's details against
        // other institutes before it creates one.
        val signUp = SignUpAdminViewModel(startUp, network, pref, navigator, createFirebaseAnalyticsService(), MemberMatchRepositoryImpl(client, pref))

        with(signUp.interActor) {
            selectInstituteType(InstituteType.SCHOOL)
            next() // type → fees
            next() // fees → features
            next() // features → account
            updateInstituteName("Sunrise Academy")
            updateAdminName("Asha Rao")
            updateMobileNumber("9876543210")
            updateEmail("asha@sunrise.example")
            updatePassword("secret1")
            next() // account → sign-up
        }
        // Waiting for either outcome lets a failed sign-up end the wait at once, with otherError
        // as the assertion message instead of a 20-second time-out.
        val done = withTimeout(20_000) { signUp.uiState.first { it.step == SignUpStep.Done || it.otherError.isNotEmpty() } }
        assertEquals(SignUpStep.Done, done.step, done.otherError)
        // A created institute's code has exactly six characters; the code itself is shown if it
        // does not.
        assertEquals(6, done.instituteCode.length, done.instituteCode)
        // Sign-up leaves the owner signed in as admin.
        assertTrue(pref.currentUser is User.AdminUser)
        signUp.interActor.next() // Done → the institute, through the Loading sync
        assertEquals(AppScreens.LoadingScreen.route, navigator.nextRoute())

        // The same StartUpRepositoryImpl the view models use clears the session, so the admin
        // login below starts with no user.
        startUp.switchProfile(User.None) // sign-out
        assertEquals(User.None, pref.currentUser)

        val login = AdminLoginViewModel(startUp, navigator)
        with(login.interActor) {
            updateEmail("asha@sunrise.example")
            updatePassword("wrong")
            signIn()
        }
        // A refusal may land in any of three error fields, so all are joined and any text ends the
        // wait.
        val refused = withTimeout(20_000) { login.uiState.first { !it.isLoading && (it.otherError + it.passwordError + it.emailError).isNotEmpty() } }
        assertEquals(User.None, pref.currentUser, "a wrong password signs nobody in: $refused")

        with(login.interActor) {
            updatePassword("secret1")
            signIn()
        }
        assertEquals(AppScreens.LoadingScreen.route, navigator.nextRoute())
        // Signing back in restores the institute code the wizard produced.
        assertEquals(done.instituteCode, pref.instituteCode)
        // Both view models are stopped before their shared database is closed.
        signUp.viewModelScope.coroutineContext.job.cancelAndJoin()
        login.viewModelScope.coroutineContext.job.cancelAndJoin()
        db.close()
    }
}
