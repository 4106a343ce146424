package ui.suggestion

import data.domain.model.Student
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.SuggestionRepositoryImpl
import ui.student.StandInSchool
import utils.InMemorySettings
import utils.SharePref
import utils.StudentProfile
import utils.toRelativeDayString
import kotlin.test.assertEquals

/** The suggestion box on both sides: a student's note reaches the institute's inbox and gets its reply. */
class SuggestionBoxViewModelTest {
    private val standIn = StandInSchool()
    private val pref = standIn.school.sharePref

    @AfterEach
    fun tearDown() = standIn.close()

    @Test
    fun aStudentsSuggestionIsRepliedToFromTheInbox() = runBlocking<Unit> {
        standIn.signIn("owner@suggest.example")
        // Skips LOADING emissions and takes the first settled one; data!! fails the test if the
        // student was not created.
        val studentId = standIn.network.upsert(Student(
            studentId = null, pic = null, name = "Mira", father = "Father", mother = null, dob = null, gender = Gender.Female,
            mobileW = "9000000001", mobileT = "9000000001", address = null, aadharNumber = null, caste = null,
            schoolName = null, rollNumber = null, standard = null, status = ActiveCloseStatus.Active, password = "pw", lastModified = 0L,
        )).first { it.status != Status.LOADING }.data!!.id
        val miraPref = SharePref(InMemorySettings()).apply {
            // The student logs in with the same password that the record was created with.
            loginAsStudent(StudentProfile(studentId, "Mira", "9000000001", instituteCode = pref.instituteCode!!, instituteName = "Bright Academy", adminId = pref.adminId!!, password = "pw"))
        }
        val mira = standIn.running(SuggestionBoxViewModel(SuggestionRepositoryImpl(standIn.client, miraPref), standIn.school.navigator, miraPref))
        mira.interActor.openCompose()
        mira.interActor.updateCategory(SuggestionCategory.Facilities)
        // The message has spaces around it; the inbox is expected to see it trimmed.
        mira.interActor.updateMessage(" More fans please ")
        mira.interActor.send()
        withTimeout(20_000) { mira.uiState.first { !it.showCompose && it.suggestions.isNotEmpty() } }

        val inbox = standIn.running(SuggestionBoxViewModel(SuggestionRepositoryImpl(standIn.client, pref), standIn.school.navigator, pref))
        inbox.interActor.refresh() // as the screen does when it resumes
        val note = withTimeout(20_000) { inbox.uiState.first { it.suggestions.isNotEmpty() } }.suggestions.single()
        // The category is set as the enum Facilities and read back as the string "facilities".
        assertEquals("More fans please" to "facilities", note.message to note.category)
        // The suggestion was just written, so its createdAt renders as "Just now".
        assertEquals("Just now", note.createdAt.toRelativeDayString())
        inbox.interActor.openReply(note)
        inbox.interActor.updateReply("Ordered two more")
        inbox.interActor.sendReply()
        // The reply is done once no reply target is set and nothing is updating.
        withTimeout(20_000) { inbox.uiState.first { it.replyTarget == null && !it.isUpdating } }

        // The student's list does not yet hold the reply; refresh must fetch it.
        mira.interActor.refresh()
        withTimeout(20_000) { mira.uiState.first { it.suggestions.singleOrNull()?.reply == "Ordered two more" } }
    }
}
