/*
 * Builds a school for view-model tests that need no backend client. It holds a Room database in a
 * temp folder, an admin session in an in-memory SharePref, a Koin context with analytics, crash
 * reporting and the navigator, and a single-threaded Main dispatcher. seed fills the database, and
 * running records view models. close undoes everything in order: it cancels the recorded view
 * models' work, closes the database, stops Koin, resets Main and deletes the folder. Every seeded
 * date is relative to today, so figures such as months owed don't depend on when the tests run.
 */
package ui.fee

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.Room
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import data.domain.model.Admin
import data.localDb.entity.BatchEntity
import data.localDb.entity.BatchStudentRelationEntity
import data.localDb.entity.FeeCategoryEntity
import data.localDb.entity.FeeStudentRelationEntity
import data.localDb.entity.StudentEntity
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.FeeType
import data.localDb.enumPackage.Gender
import database.LocalDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import org.jetbrains.compose.resources.DensityQualifier
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceEnvironment
import org.jetbrains.compose.resources.ThemeQualifier
import navigation.Navigator
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import service.FirebaseAnalyticsService
import service.FirebaseCrashlyticsService
import service.createFirebaseAnalyticsService
import service.createFirebaseCrashlyticsService
import utils.InMemorySettings
import utils.SharePref
import utils.User
import utils.newLocalDate
import java.io.File
import kotlin.io.path.createTempDirectory
import kotlin.reflect.KFunction

/**
 * A school on a Room database in a temp folder, signed in as its admin, with what view models need
 * from Koin: one batch, a student whose monthly fee began three months ago and one whose fee starts
 * next month.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class FeeSchool : AutoCloseable {
    /**
     * close deletes this folder and everything in it, after the database file inside has been
     * closed.
     */
    private val dir: File = createTempDirectory("feeschool").toFile()
    val navigator = Navigator()
    /**
     * All seeded dates count from this value, which is taken once when the school is built.
     */
    val today: LocalDate = newLocalDate()
    /**
     * The admin session exists as soon as the school does: code reading currentUser sees admin 1
     * of institute S1, with an expiry 14 days after today.
     */
    val sharePref = SharePref(InMemorySettings()).also {
        it.currentUser = User.AdminUser(Admin(
            adminUserId = 1, name = "Admin", email = "a@b.c", authUid = "", image = null, signUpDate = today,
            expiryDate = today.plus(DatePeriod(days = 14)), maxStudent = 50, pinCode = null, instituteCode = "S1",
            password = "", instituteName = "Bright Academy", instituteAddress = null, phoneNumber = null,
            subscriptionInfo = null,
        ))
    }
    val db: LocalDatabase

    /**
     * Order matters here: the resource hook and the Main dispatcher are in place before any view
     * model runs. Koin is started once per school, because a second startKoin without stopKoin
     * throws.
     */
    init {
        // Strings read outside a composition (toasts, messages) take the screen's density, which a
        // headless run has not: they read the plain English ones at a fixed density instead.
        Class.forName("org.jetbrains.compose.resources.ResourceEnvironmentKt")
            .getMethod("setGetResourceEnvironment", KFunction::class.java).invoke(null, ::plainResources)
        // viewModelScope runs on Dispatchers.Main, and a desktop test has no UI thread for it. A
        // single thread of Default takes its place, which keeps view-model work serial, as on a
        // main thread.
        Dispatchers.setMain(Dispatchers.Default.limitedParallelism(1))
        startKoin {
            modules(module {
                single<FirebaseAnalyticsService> { createFirebaseAnalyticsService() }
                single<FirebaseCrashlyticsService> { createFirebaseCrashlyticsService() }
                // Koin hands out this same navigator, so tests can watch navigation commands
                // through navigator.navigation.
                single { navigator }
            })
        }
        // A file database in the temp folder, opened through the bundled SQLite driver; close
        // shuts it.
        db = Room.databaseBuilder<LocalDatabase>(name = File(dir, "school.db").absolutePath)
            .setDriver(BundledSQLiteDriver()).build()
    }

    private fun student(id: Int, name: String) = StudentEntity(
        studentId = id, pic = null, name = name, father = "", mother = null, dob = null, gender = Gender.Male,
        mobileW = "", mobileT = "", address = null, aadharNumber = null, caste = null, schoolName = null,
        rollNumber = id, standard = null, status = ActiveCloseStatus.Active, password = "", lastModified = 0,
    )

    /**
     * Every fee made here is a monthly 1000 in category 5 and batch 10, with no end date and no
     * part payments.
     */
    fun fee(id: Int, studentId: Int, relation: Int, from: LocalDate) = FeeStudentRelationEntity(
        feeStudentRelationId = id, feeCategoryId = 5, studentId = studentId, batchStudentRelationId = relation,
        batchId = 10, feeType = FeeType.Monthly, feeAmount = 1000.0, isAdvance = false, partialFeeSupport = false,
        feeStartFromDate = from, feeEndOnDate = null, ignoreDueTill = null, lastModified = 0,
    )

    /** "Owes Fees" (relation 200) owes three months of 1000; "Paid Up" (relation 100) owes nothing yet. */
    suspend fun seed() {
        // Worked dates: both students joined batch 10 four months ago. Student 2's fee began three
        // months ago, so three months of 1000 are due. Student 1's fee starts a month from now, so
        // it owes nothing yet.
        val dao = db.databaseDao()
        dao.upsertStudent(listOf(student(1, "Paid Up"), student(2, "Owes Fees")))
        dao.upsertBatch(listOf(BatchEntity(10, 0, "Class 10", ActiveCloseStatus.Active, lastModified = 0)))
        dao.upsertBatchStudentRelation(listOf(
            BatchStudentRelationEntity(100, 10, 1, today.minus(DatePeriod(months = 4)), lastModified = 0),
            BatchStudentRelationEntity(200, 10, 2, today.minus(DatePeriod(months = 4)), lastModified = 0),
        ))
        dao.upsertFeeCategory(listOf(FeeCategoryEntity(5, "Tuition", FeeType.Monthly, 1000.0, 0)))
        dao.upsertFeeStudentRelation(listOf(
            fee(1000, 1, 100, today.plus(DatePeriod(months = 1))),
            fee(2000, 2, 200, today.minus(DatePeriod(months = 3))),
        ))
    }

    /**
     * The view models handed to running, kept in the order given.
     */
    private val viewModels = mutableListOf<ViewModel>()

    /** [viewModel], whose work [close] stops and waits for before it shuts the database under it. */
    fun <T : ViewModel> running(viewModel: T): T = viewModel.also { viewModels += it }

    override fun close() {
        // Each recorded view model's job is cancelled and joined before the database closes, so no
        // work still running can query a closed database.
        runBlocking { viewModels.forEach { it.viewModelScope.coroutineContext.job.cancelAndJoin() } }
        db.close()
        stopKoin()
        Dispatchers.resetMain()
        dir.deleteRecursively()
    }
}

/**
 * Builds ResourceEnvironment by reflection through its one constructor, with English, an empty
 * region, the light theme and MDPI density; single() throws unless there is exactly one
 * constructor.
 */
private fun plainResources(): ResourceEnvironment = ResourceEnvironment::class.java.constructors.single()
    .newInstance(LanguageQualifier("en"), RegionQualifier(""), ThemeQualifier.LIGHT, DensityQualifier.MDPI) as ResourceEnvironment
