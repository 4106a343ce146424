package ui.fee

import androidx.room.Room
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import utils.InMemorySettings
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
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import service.FirebaseAnalyticsService
import service.FirebaseCrashlyticsService
import service.createFirebaseAnalyticsService
import service.createFirebaseCrashlyticsService
import ui.dueFee.repository.DueFeeRepositoryImpl
import utils.SharePref
import utils.newLocalDate
import java.io.File
import kotlin.io.path.createTempDirectory
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** Picking who pays: the dues of a Room database, through the app's own repository and view model. */
@OptIn(ExperimentalCoroutinesApi::class)
class WhoPaysViewModelTest {
    private val dir: File = createTempDirectory("whopays").toFile()
    private lateinit var db: LocalDatabase
    private val navigator = Navigator()

    @BeforeEach
    fun setUp() {
        Dispatchers.setMain(Dispatchers.Default.limitedParallelism(1))
        startKoin {
            modules(module {
                single<FirebaseAnalyticsService> { createFirebaseAnalyticsService() }
                single<FirebaseCrashlyticsService> { createFirebaseCrashlyticsService() }
                single { navigator }
            })
        }
        db = Room.databaseBuilder<LocalDatabase>(name = File(dir, "school.db").absolutePath)
            .setDriver(BundledSQLiteDriver()).build()
    }

    @AfterEach
    fun tearDown() {
        db.close()
        stopKoin()
        Dispatchers.resetMain()
        dir.deleteRecursively()
    }

    private fun student(id: Int, name: String) = StudentEntity(
        studentId = id, pic = null, name = name, father = "", mother = null, dob = null, gender = Gender.Male,
        mobileW = "", mobileT = "", address = null, aadharNumber = null, caste = null, schoolName = null,
        rollNumber = id, standard = null, status = ActiveCloseStatus.Active, password = "", lastModified = 0,
    )

    @Test
    fun owingStudentComesFirstAndPickOpensCollectFee() = runBlocking {
        val today = newLocalDate()
        val dao = db.databaseDao()
        dao.upsertStudent(listOf(student(1, "Paid Up"), student(2, "Owes Fees")))
        dao.upsertBatch(listOf(BatchEntity(10, 0, "Class 10", ActiveCloseStatus.Active, lastModified = 0)))
        dao.upsertBatchStudentRelation(listOf(
            BatchStudentRelationEntity(100, 10, 1, today.minus(DatePeriod(months = 4)), lastModified = 0),
            BatchStudentRelationEntity(200, 10, 2, today.minus(DatePeriod(months = 4)), lastModified = 0),
        ))
        dao.upsertFeeCategory(listOf(FeeCategoryEntity(5, "Tuition", FeeType.Monthly, 1000.0, 0)))
        fun fee(id: Int, studentId: Int, relation: Int, from: kotlinx.datetime.LocalDate) = FeeStudentRelationEntity(
            feeStudentRelationId = id, feeCategoryId = 5, studentId = studentId, batchStudentRelationId = relation,
            batchId = 10, feeType = FeeType.Monthly, feeAmount = 1000.0, isAdvance = false, partialFeeSupport = false,
            feeStartFromDate = from, feeEndOnDate = null, ignoreDueTill = null, lastModified = 0,
        )
        // Student 1's fee starts next month, so nothing is owed yet; student 2's began three months ago.
        dao.upsertFeeStudentRelation(listOf(
            fee(1000, 1, 100, today.plus(DatePeriod(months = 1))),
            fee(2000, 2, 200, today.minus(DatePeriod(months = 3))),
        ))

        val sharePref = SharePref(InMemorySettings())
        val viewModel = WhoPaysViewModel(DueFeeRepositoryImpl(db, sharePref), navigator, sharePref)
        val state = withTimeout(10_000) { viewModel.uiState.first { !it.isLoading } }

        assertEquals(listOf("Owes Fees", "Paid Up"), state.allRows.map { it.name })
        assertTrue(state.allRows[0].owed >= 3000.0, "three whole months are owed: ${state.allRows[0].owed}")
        assertEquals(0.0, state.allRows[1].owed)
        assertEquals(listOf(2), state.rows.map { it.studentId })

        viewModel.interActor.pick(state.allRows[0])
        val command = withTimeout(5_000) { navigator.navigation.first() }.command as NavigationCommand.To
        assertEquals(AppScreens.CollectFeeScreen.route, command.route)
        assertTrue(command.json!!.contains("200"), command.json)
    }
}
