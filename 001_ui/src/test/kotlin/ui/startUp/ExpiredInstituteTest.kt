/*
 * Starts the app's real Koin modules against a StandIn server that keeps its data in a JSON file.
 * Settings are held in memory, and a Room database is kept in a temp directory. It signs up an
 * institute and adds a student. It then stops the server, rewrites the expiry dates in the data
 * file to yesterday, and restarts the server on the same port. The student then signs in through
 * StudentLoginViewModel. LoadingViewModel's follow-up work routes to the expired screen. PER_CLASS
 * lets the non-static @AfterAll method stop Koin and the server once.
 */
package ui.startUp

import androidx.room.Room
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import com.russhwolf.settings.Settings
import data.domain.model.Student
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import data.network.Status
import database.LocalDatabase
import di.platFormModule
import di.sharedModule
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.TestInstance
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import repository.NetworkRepository
import repository.StartUpRepository
import standin.StandIn
import ui.startUp.loadingScreen.LoadingViewModel
import ui.studentApp.login.StudentLoginViewModel
import utils.InMemorySettings
import utils.SharePref
import kotlin.io.path.createTempDirectory
import kotlin.test.Test
import kotlin.test.assertEquals

/** A student of an institute whose plan has ended signs in, and the sync after it lands on the expired screen. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class ExpiredInstituteTest {
    private val dir = createTempDirectory("expired").toFile()
    private val data = File(dir, "standin.json")
    /**
     * A var because the test replaces it with the restarted server; stop() then stops whichever
     * instance is current.
     */
    private var server = StandIn.start(dataFile = data).also { System.setProperty("standin.url", it.url) }

    @AfterAll
    fun stop() { stopKoin(); server.stop(); System.clearProperty("standin.url"); dir.deleteRecursively() }

    /**
     * Every route checked here arrives as ToAndClearAll; the cast fails the test on any other
     * command type.
     */
    private suspend fun Navigator.nextRoute(): String =
        (withTimeout(20_000) { navigation.first() }.command as NavigationCommand.ToAndClearAll).route

    @Test
    fun studentOfAnExpiredInstituteLandsOnTheExpiredScreen() = runBlocking {
        // The app's own modules, as initKoin loads them, with the stores on temp files.
        val koin = startKoin {
            modules(sharedModule, platFormModule, module {
                single<Settings> { InMemorySettings() }
                single<LocalDatabase> {
                    // A file database under the temp directory, using the bundled SQLite driver
                    // and running queries on Dispatchers.IO; stop() removes it with the directory.
                    Room.databaseBuilder<LocalDatabase>(File(dir, "app.db").absolutePath)
                        .setDriver(BundledSQLiteDriver()).setQueryCoroutineContext(Dispatchers.IO).build()
                }
            })
        }.koin
        val signUp = koin.get<StartUpRepository>()
            .signUpAdmin("Lapsed Classes", "Owner", "9000000000", "lapsed@example.com", "secret", "school")
            .first { it.status != Status.LOADING }
        assertEquals(Status.SUCCESS, signUp.status, signUp.message)
        val student = Student(
            studentId = null, pic = null, name = "Ravi", father = "Father", mother = null, dob = null, gender = Gender.Male,
            mobileW = "9000000002", mobileT = "9000000002", address = null, aadharNumber = null, caste = null,
            schoolName = null, rollNumber = null, standard = null, status = ActiveCloseStatus.Active,
            password = "ravi-key", lastModified = 0L,
        )
        assertEquals(Status.SUCCESS, koin.get<NetworkRepository>().upsert(student).first { it.status != Status.LOADING }.status)
        // Read after the sign-up, which saved the new institute's code in the preferences the
        // modules share.
        val code = koin.get<SharePref>().instituteCode!!

        // The trial runs out: the stand-in comes back on the same port with yesterday as the expiry.
        val port = server.port
        server.stop()
        // Every "expiryDate" value made of digits and dashes is replaced with yesterday's ISO
        // date. The rest of the file is written back unchanged.
        data.writeText(data.readText().replace(Regex(""""expiryDate":"[0-9-]+""""), """"expiryDate":"${LocalDate.now().minusDays(1)}""""))
        server = StandIn.start(port, data)

        val navigator = koin.get<Navigator>()
        val login = koin.get<StudentLoginViewModel>()
        with(login.interActor) {
            updateInstituteCode(code)
            // login runs only after the typed code has resolved to an institute.
            withTimeout(20_000) { login.uiState.first { it.foundedInstitute.isNotEmpty() } }
            updatePassword("ravi-key")
            login()
        }
        assertEquals(AppScreens.LoadingScreen.route, navigator.nextRoute())
        // Only constructing LoadingViewModel is needed; its work then emits the next navigation.
        koin.get<LoadingViewModel>()
        assertEquals(AppScreens.StudentSubscriptionExpiredScreen.route, navigator.nextRoute())
    }
}
