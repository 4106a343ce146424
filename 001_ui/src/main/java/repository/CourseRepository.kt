package repository

import data.domain.model.Student
import data.domain.useCaseModel.BatchListItem
import data.network.DataState
import data.network.dto.CourseCaptureDto
import data.network.dto.CourseCertificateDto
import data.network.dto.CourseDetailDto
import data.network.dto.CourseDoubtDto
import data.network.dto.CourseDto
import data.network.dto.CourseEnrollResultDto
import data.network.dto.CourseInsightsDto
import data.network.dto.CourseLessonFileDto
import data.network.dto.CourseNoteDto
import data.network.dto.CoursePartUrlDto
import data.network.dto.CoursePlayDto
import data.network.dto.CourseProgressItemDto
import data.network.dto.CourseQuizDto
import data.network.dto.CourseQuizInfoDto
import data.network.dto.CourseQuizResultDto
import data.network.dto.CourseQuizSourceDto
import data.network.dto.CourseStorageDto
import data.network.dto.CourseStudentsDto
import data.network.dto.CourseUploadStartDto
import data.network.dto.CourseVideoStatusDto
import data.network.dto.QuizAttemptDto
import data.network.dto.QuizFeedbackDto
import data.network.dto.QuizGivenDto
import data.network.dto.QuizOutcomeDto
import data.network.dto.StudentCourseDto
import data.network.dto.StudentCourseListDto
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElement

/**
 * The course-contents module. The teacher manages courses (a title -> ordered sections -> ordered
 * lessons) and allocates them to students; the student browses the assigned courses and plays the
 * lessons.
 */
interface CourseRepository {
    // ── Teacher: storage ──────────────────────────────────────────────────────────────────────
    fun storage(): Flow<DataState<CourseStorageDto>>

    // ── Teacher: courses (the content tree) ───────────────────────────────────────────────────
    fun courses(): Flow<DataState<List<CourseDto>>>
    /**
     * Unlike courses(), this returns the detail shape that the tree mutations below also return.
     */
    fun course(courseId: Int): Flow<DataState<CourseDetailDto>>
    fun saveCourse(input: CourseInput): Flow<DataState<CourseDetailDto>>
    /**
     * status is a free String. No set of allowed values is defined in this interface.
     */
    fun setStatus(courseId: Int, status: String): Flow<DataState<CourseDetailDto>>
    /**
     * Deletion returns raw JsonElement, not a course detail, because no tree remains to show.
     */
    fun deleteCourse(courseId: Int): Flow<DataState<JsonElement>>
    /**
     * sectionId is nullable, and the result is the full course detail rather than the single
     * section, so callers can replace their tree with it.
     */
    fun saveSection(courseId: Int, sectionId: Int?, title: String): Flow<DataState<CourseDetailDto>>
    /**
     * Like every content-tree mutation here, this returns the refreshed course detail.
     */
    fun deleteSection(sectionId: Int): Flow<DataState<CourseDetailDto>>
    /**
     * The plan is a list of pairs, not a map, so the order of the pairs and of each inner id list
     * reaches the call exactly as given. The result is the whole refreshed course detail.
     */
    fun reorder(courseId: Int, plan: List<Pair<Int, List<Int>>>): Flow<DataState<CourseDetailDto>>
    fun saveLesson(input: LessonInput): Flow<DataState<CourseDetailDto>>
    fun deleteLesson(lessonId: Int): Flow<DataState<CourseDetailDto>>

    /** Live encode status of the given videos. */
    fun videoStatus(videoIds: List<Int>): Flow<DataState<List<CourseVideoStatusDto>>>

    /** Re-queue a video that failed to encode. */
    fun retryVideo(videoId: Int): Flow<DataState<JsonElement>>

    // ── Teacher: allocation + monitoring ──────────────────────────────────────────────────────
    fun students(courseId: Int): Flow<DataState<CourseStudentsDto>>
    /**
     * validityDays is nullable. One call takes many studentIds and returns a single result object.
     */
    fun enroll(courseId: Int, studentIds: List<Int>, validityDays: Int?): Flow<DataState<CourseEnrollResultDto>>
    /**
     * This is keyed by the enrollment id, not by course or student.
     */
    fun revoke(enrollmentId: Int): Flow<DataState<JsonElement>>
    /**
     * This is keyed by student only, with no course argument.
     */
    fun resetDevices(studentId: Int): Flow<DataState<JsonElement>>
    /**
     * courseId is nullable.
     */
    fun captures(courseId: Int?): Flow<DataState<List<CourseCaptureDto>>>

    /** The teacher previewing a lesson's video. null until the video is encoded. */
    fun previewPlay(lessonId: Int, deviceKey: String, platform: String): Flow<DataState<CoursePlayDto?>>

    // ── Teacher: lesson quiz ──────────────────────────────────────────────────────────────────
    fun quiz(lessonId: Int): Flow<DataState<CourseQuizDto>>
    /**
     * Every quiz mutation returns the whole refreshed quiz, not just the touched question.
     */
    fun saveQuestion(lessonId: Int, input: QuizQuestionInput): Flow<DataState<CourseQuizDto>>

    /** Save a whole batch of questions in one call. */
    fun addQuestions(lessonId: Int, inputs: List<QuizQuestionInput>): Flow<DataState<CourseQuizDto>>

    /** The teacher's tests, to import questions from. */
    fun quizSources(): Flow<DataState<List<CourseQuizSourceDto>>>

    /** Copy a test's questions onto this lesson's quiz. */
    fun importQuestions(lessonId: Int, quizId: Int): Flow<DataState<CourseQuizDto>>
    /**
     * passPct is a plain Int. No range is enforced in this signature.
     */
    fun setQuizPass(lessonId: Int, passPct: Int): Flow<DataState<CourseQuizDto>>
    fun deleteQuestion(lessonId: Int, questionId: Int): Flow<DataState<CourseQuizDto>>
    /**
     * The list position of each id carries the new order.
     */
    fun reorderQuestions(lessonId: Int, questionIds: List<Int>): Flow<DataState<CourseQuizDto>>

    /** The quiz results of a lesson. */
    fun quizResults(lessonId: Int): Flow<DataState<List<CourseQuizResultDto>>>

    // ── Teacher: doubts ───────────────────────────────────────────────────────────────────────
    fun courseDoubts(courseId: Int, onlyOpen: Boolean): Flow<DataState<List<CourseDoubtDto>>>
    /**
     * This returns raw JsonElement, while the student-side doubt calls return the refreshed list.
     */
    fun answerDoubt(doubtId: Int, answer: String): Flow<DataState<JsonElement>>
    fun deleteDoubt(doubtId: Int): Flow<DataState<JsonElement>>

    // ── Teacher: per-course insights ──────────────────────────────────────────────────────────
    fun insights(courseId: Int): Flow<DataState<CourseInsightsDto>>

    /** Start a multipart upload for a lesson video. */
    suspend fun uploadStart(courseId: Int, fileName: String, sizeBytes: Long, mimeType: String): CourseUploadStartDto?
    /** Upload URLs for the given parts of a video. */
    suspend fun uploadParts(videoId: Int, partNumbers: List<Int>): List<CoursePartUrlDto>?
    suspend fun uploadComplete(videoId: Int, etags: Map<Int, String>)
    /**
     * The upload calls are suspend functions that return values or Unit directly instead of a
     * DataState flow, so failures do not arrive as DataState.
     */
    suspend fun uploadAbort(videoId: Int)

    /** Save a lesson and hand back the fresh course detail; throws on failure. */
    suspend fun saveLessonOrThrow(input: LessonInput): CourseDetailDto

    // ── Student ───────────────────────────────────────────────────────────────────────────────
    fun studentCourses(): Flow<DataState<StudentCourseListDto>>
    fun studentCourse(courseId: Int): Flow<DataState<StudentCourseDto>>
    /**
     * Compared with previewPlay, this also sends a deviceLabel and a tampered flag. The result is
     * nullable, as in previewPlay.
     */
    fun play(lessonId: Int, deviceKey: String, deviceLabel: String, platform: String, tampered: Boolean): Flow<DataState<CoursePlayDto?>>
    /**
     * The result is nullable inside DataState.
     */
    fun lessonFile(lessonId: Int): Flow<DataState<CourseLessonFileDto?>>

    /** One file's bytes from a URL. */
    suspend fun fileBytes(url: String): ByteArray?

    /** Heart-beat a playback session. */
    suspend fun beatOrNull(sessionId: String): Boolean?

    /** End a playback session. Best-effort. */
    suspend fun stopQuietly(sessionId: String)

    /** Report lesson progress quietly. */
    suspend fun saveProgressQuietly(items: List<CourseProgressItemDto>): Boolean?

    /** Report a capture / recording detection quietly. */
    suspend fun reportCaptureQuietly(lessonId: Int, kind: String)

    // ── Student: lesson quiz ──────────────────────────────────────────────────────────────────
    fun quizInfo(lessonId: Int): Flow<DataState<CourseQuizInfoDto>>

    /** Open or resume a quiz attempt. */
    fun startQuizPlay(lessonId: Int, retryMissed: Boolean): Flow<DataState<QuizAttemptDto>>

    /** Grade and record one answer in the attempt. */
    fun answerQuizPlay(attemptId: Int, questionId: Int, answer: QuizGivenDto): Flow<DataState<QuizFeedbackDto>>

    /** Submit the attempt and get its outcome. */
    fun submitQuizPlay(attemptId: Int): Flow<DataState<QuizOutcomeDto>>

    /** The stored result, or null if never attempted. */
    fun quizPlayResult(lessonId: Int): Flow<DataState<QuizOutcomeDto?>>

    // ── Student: notes ────────────────────────────────────────────────────────────────────────
    fun notes(lessonId: Int): Flow<DataState<List<CourseNoteDto>>>
    /**
     * noteId is nullable, as is atSec. The call returns the lesson's whole note list.
     */
    fun saveNote(lessonId: Int, noteId: Int?, body: String, atSec: Int?): Flow<DataState<List<CourseNoteDto>>>
    fun deleteNote(noteId: Int): Flow<DataState<List<CourseNoteDto>>>

    // ── Student: doubts ───────────────────────────────────────────────────────────────────────
    fun lessonDoubts(lessonId: Int): Flow<DataState<List<CourseDoubtDto>>>
    /**
     * This returns the lesson's whole doubt list, as withdrawDoubt does too.
     */
    fun askDoubt(lessonId: Int, question: String, atSec: Int?): Flow<DataState<List<CourseDoubtDto>>>
    fun withdrawDoubt(doubtId: Int): Flow<DataState<List<CourseDoubtDto>>>

    // ── Student: completion + certificate ─────────────────────────────────────────────────────
    fun certificate(courseId: Int): Flow<DataState<CourseCertificateDto?>>

    // ── Quiet fetches + collectors ────────────────────────────────────────────────────────────
    suspend fun teamCoursesOrNull(): StudentCourseListDto?
    suspend fun studentCoursesOrNull(): StudentCourseListDto?
    fun collectStudents(): Flow<List<Student>>
    /**
     * This is a plain Flow with no DataState wrapper, so no loading or error states are emitted
     * here.
     */
    fun collectBatches(): Flow<List<BatchListItem>>
}
