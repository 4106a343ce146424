/*
 * Drives one online lecture through LectureRepositoryImpl on a signed-in StandInSchool. A student
 * is created first through the network repository, and a ONE_ON_ONE lecture is then made for that
 * student's id, rescheduled, synced, joined, started, joined again, ended, and its participants
 * read back. Every repository call returns a Flow of DataState, and result waits for the first
 * state past LOADING. The order matters: a join before startLecture comes back with the message
 * "This lecture is scheduled", while the join after the lecture is LIVE succeeds and shows up in
 * the participant list.
 */
package repository

import data.domain.model.Student
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import data.network.DataState
import data.network.Status
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Test
import ui.student.StandInSchool
import kotlin.test.assertEquals

/** An online lecture against the stand-in: scheduled for one student, moved, started, joined, ended, with who came. */
class LectureRepositoryImplTest {
    /**
     * Skips LOADING states and returns the first settled one; if the flow ends with only LOADING
     * states, first throws NoSuchElementException and the test fails.
     */
    private suspend fun <T> Flow<DataState<T>>.result(): DataState<T> = first { it.status != Status.LOADING }

    @Test
    fun aLectureIsScheduledStartedJoinedAndEndedWithItsParticipants() = runBlocking {
        // use closes the school when the block ends, even when an assertion throws.
        StandInSchool().use { s ->
            s.signIn("lecture@example.com")
            // The student must exist on the server before the lecture, because the lecture is tied
            // to this returned id.
            val studentId = s.network.upsert(Student(
                studentId = null, pic = null, name = "Asha", father = "Father", mother = null, dob = null, gender = Gender.Female,
                mobileW = "9000000001", mobileT = "9000000001", address = null, aadharNumber = null, caste = null,
                schoolName = null, rollNumber = null, standard = null, status = ActiveCloseStatus.Active, password = "pw", lastModified = 0L,
            )).result().data!!.id
            val lectures = LectureRepositoryImpl(s.client, s.school.sharePref, s.school.db)
            val adminId = s.school.sharePref.adminId!!
            // The start time is one hour ahead (3 600 000 ms), so the new lecture is still in the
            // future and reads SCHEDULED.
            val made = lectures.createLecture("admin", adminId, 0, "Algebra", null, "ONE_ON_ONE", null, studentId,
                System.currentTimeMillis() + 3_600_000, 45, null, null).result()
            assertEquals(Status.SUCCESS, made.status, made.message)
            val id = made.data!!.lectureId
            // Two hours ahead; the sync below must return exactly this time, which shows the new
            // time came back from the server.
            val later = System.currentTimeMillis() + 7_200_000
            assertEquals(Status.SUCCESS, lectures.rescheduleLecture(id, "admin", adminId, later).result().status)
            assertEquals(listOf(Triple("Algebra", "SCHEDULED", later)), lectures.syncLectures(quiet = true).result().data!!.map { Triple(it.title, it.status, it.scheduledAt) })
            assertEquals("This lecture is scheduled", lectures.joinLecture(id, studentId).result().message)

            assertEquals(Status.SUCCESS, lectures.startLecture(id, 0, "admin", adminId).result().status)
            // getLectureById returns the lecture directly rather than a flow, so it must already
            // read LIVE once startLecture's result has settled.
            assertEquals("LIVE", lectures.getLectureById(id)!!.status)
            assertEquals(Status.SUCCESS, lectures.joinLecture(id, studentId).result().status)
            assertEquals(Status.SUCCESS, lectures.endLecture(id, 0).result().status)
            assertEquals(listOf("Asha"), lectures.getParticipants(id).result().data!!.map { it.studentName })
            // single also fails if the sync returns more than this one lecture.
            assertEquals("COMPLETED", lectures.syncLectures(quiet = true).result().data!!.single().status)
        }
    }
}
