/*
 * Runs one flow across three view models that share the same school's database, network and
 * preferences. A student is added through AddStudentViewModel, and the new id is read from the
 * json of the navigation command that follows the save. AwardBadgesViewModel then creates a badge
 * and gives it to that student. StudentAwardsViewModel shows the award and revokes it. At the end,
 * all three view model scopes are cancelled and joined.
 */
package ui.awards

import androidx.lifecycle.viewModelScope
import androidx.savedstate.savedState
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import navigation.NavigationCommand
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.AwardRepositoryImpl
import ui.awards.manage.AwardBadgesViewModel
import ui.awards.studentAwards.StudentAwardsViewModel
import ui.enquiry.repository.EnquiryRepositoryImpl
import ui.student.StandInSchool
import ui.student.add.AddStudentViewModel
import ui.student.repository.StudentRepositoryImpl
import kotlin.test.assertEquals

/** Award badges on the stand-in: a badge made, given to a student added through the app, seen on the student's awards, revoked. */
class AwardsTest {
    private val standIn = StandInSchool()
    private val school = standIn.school

    @AfterEach
    fun tearDown() = standIn.close()

    @Test
    fun aBadgeMadeAndGivenShowsOnTheStudentsAwardsUntilRevoked() = runBlocking {
        standIn.signIn("awards@example.com")
        val students = StudentRepositoryImpl(school.db, school.sharePref, standIn.network)
        val add = standIn.running(AddStudentViewModel(null, students, standIn.network, EnquiryRepositoryImpl(school.db), school.navigator, school.sharePref))
        add.interActor.setName("Asha Rao")
        add.interActor.setPhone("9876543210")
        add.interActor.save()
        // The cast fails the test if anything other than a ToAndClear command arrives first. The
        // student's id comes from that command's json payload.
        val command = withTimeout(10_000) { school.navigator.navigation.first() }.command as NavigationCommand.ToAndClear
        val id = Json.parseToJsonElement(command.json!!).jsonObject.getValue("id").jsonPrimitive.int

        val awards = AwardRepositoryImpl(standIn.client, school.sharePref)
        val manage = standIn.running(AwardBadgesViewModel(awards, school.navigator, school.sharePref, students))
        manage.interActor.openNew()
        // Only the name passed here is checked below. The first argument is left as it stands.
        manage.interActor.save(3, "Star reader")
        val badge = withTimeout(10_000) { manage.uiState.first { s -> !s.showEditor && s.badges.any { it.name == "Star reader" } } }
            .badges.single { it.name == "Star reader" }
        manage.interActor.openGive(badge)
        // The wait makes sure the new student is in giveStudents before its id is toggled.
        withTimeout(10_000) { manage.uiState.first { s -> s.giveStudents.any { it.studentId == id } } }
        manage.interActor.toggleGive(id)
        manage.interActor.giveToPicked()
        // giving returns to null when the give has finished. timesGiven of 1 confirms a single
        // award for the one picked student.
        withTimeout(10_000) { manage.uiState.first { s -> s.giving == null && s.badges.any { it.name == "Star reader" && it.timesGiven == 1 } } }

        // The student's id and name reach StudentAwardsViewModel through the saved state's json
        // entry. studentName is asserted from it below.
        val student = standIn.running(StudentAwardsViewModel(savedState { putString("json", "{\"id\":$id,\"name\":\"Asha Rao\"}") }, awards, school.navigator, school.sharePref))
        student.interActor.refresh()
        // single() fails unless the student has exactly one badge group and the group has exactly
        // one award, which confirm and revoke then use.
        val group = withTimeout(10_000) { student.uiState.first { it.awards != null } }.awards!!.badges.single()
        assertEquals(listOf("Star reader", "Asha Rao"), listOf(group.name, student.uiState.value.studentName))
        student.interActor.confirmRevoke(group.awards.single(), group.name)
        student.interActor.revoke()
        // total 0 after revokeTarget clears shows the revoke has finished, and no badge groups are
        // left.
        assertEquals(0, withTimeout(10_000) { student.uiState.first { it.revokeTarget == null && it.awards?.total == 0 } }.awards!!.badges.size)
        // The scopes are cancelled and joined so their work has ended before tearDown closes
        // standIn.
        listOf(manage, student, add).forEach { it.viewModelScope.coroutineContext.job.cancelAndJoin() }
    }
}
