package ui.birthdayList

import data.localDb.entity.StudentEntity
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.minus
import navigation.AppScreens
import navigation.NavigationCommand
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.DocumentRepositoryImpl
import ui.birthdayList.repository.BirthdayListRepositoryImpl
import ui.fee.FeeSchool
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** The birthdays list: today's birthday from Room, and a tap that opens the student's profile. */
class BirthdaysViewModelTest {
    private val school = FeeSchool()

    @AfterEach
    fun tearDown() = school.close()

    @Test
    fun todaysBirthdayIsListedAndOpensTheProfile() = runBlocking {
        school.seed()
        val dob = school.today.minus(DatePeriod(years = 12))
        school.db.databaseDao().upsertStudent(listOf(StudentEntity(
            studentId = 3, pic = null, name = "Birthday Kid", father = "", mother = null, dob = dob, gender = Gender.Female,
            mobileW = "", mobileT = "", address = null, aadharNumber = null, caste = null, schoolName = null,
            rollNumber = 3, standard = null, status = ActiveCloseStatus.Active, password = "", lastModified = 0,
        )))
        val viewModel = school.running(BirthdaysViewModel(
            BirthdayListRepositoryImpl(school.db), DocumentRepositoryImpl(school.sharePref), school.navigator, school.sharePref,
        ))
        val state = withTimeout(10_000) { viewModel.uiState.first { !it.isLoading } }
        assertEquals(listOf("Birthday Kid"), state.students.map { it.name })

        viewModel.interActor.openStudent(3)
        val command = withTimeout(5_000) { school.navigator.navigation.first() }.command as NavigationCommand.To
        assertEquals(AppScreens.StudentProfileScreen.route, command.route)
        assertTrue(command.json!!.contains("3"), command.json)
    }
}
