/*
 * Declares the online-lecture contract: one-shot actions return a Flow of DataState carrying a
 * response, list or Boolean, while the observe methods return bare Flows of lecture entities and
 * getLectureById is a suspending lookup that may yield null. Each action names who is acting,
 * either with callerType and callerId or with a teacher or student id.
 */
package repository

import data.localDb.entity.OnlineLectureEntity
import data.network.DataState
import kotlinx.coroutines.flow.Flow

interface LectureRepository {
    fun syncLectures(quiet: Boolean = false): Flow<DataState<List<OnlineLectureEntity>>>
    fun observeLectures(): Flow<List<OnlineLectureEntity>>
    fun observeLecturesByTeacher(teacherId: Int): Flow<List<OnlineLectureEntity>>
    suspend fun getLectureById(lectureId: Int): OnlineLectureEntity?
    fun createLecture(
        callerType: String, callerId: Int,
        teacherId: Int, title: String, description: String?,
        type: String, batchId: Int?, studentId: Int?,
        scheduledAt: Long, estimatedDuration: Int,
        externalUrl: String? = null, externalProvider: String? = null
    ): Flow<DataState<CreateLectureResponse>>
    /**
     * Starting and all three join variants yield a LiveKitJoinResponse, so teacher, student and
     * guest entry share one response type.
     */
    fun startLecture(lectureId: Int, teacherId: Int, callerType: String, callerId: Int): Flow<DataState<LiveKitJoinResponse>>
    fun joinLecture(lectureId: Int, studentId: Int): Flow<DataState<LiveKitJoinResponse>>
    /**
     * Guest join identifies the caller by callerType and callerId rather than by a student id.
     */
    fun joinLectureGuest(lectureId: Int, callerType: String, callerId: Int): Flow<DataState<LiveKitJoinResponse>>
    fun leaveLecture(lectureId: Int, studentId: Int): Flow<DataState<Boolean>>
    fun endLecture(lectureId: Int, teacherId: Int): Flow<DataState<Boolean>>
    fun cancelLecture(lectureId: Int, callerType: String, callerId: Int, reason: String?): Flow<DataState<Boolean>>
    fun rescheduleLecture(lectureId: Int, callerType: String, callerId: Int, newScheduledAt: Long): Flow<DataState<Boolean>>
    fun raiseHand(lectureId: Int, studentId: Int, studentName: String): Flow<DataState<Boolean>>
    fun getRaisedHands(lectureId: Int): Flow<DataState<List<RaiseHandItem>>>
    fun viewStudent(lectureId: Int, teacherId: Int, studentId: Int): Flow<DataState<Boolean>>
    fun dismissStudent(lectureId: Int, teacherId: Int, studentId: Int): Flow<DataState<Boolean>>
    fun getParticipants(lectureId: Int): Flow<DataState<List<ParticipantItem>>>
}
