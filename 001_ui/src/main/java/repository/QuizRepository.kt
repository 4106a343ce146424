/*
 * Declares the quiz operations the app relies on. One group authors and manages quizzes by id,
 * covering questions, publishing, results and reminders; a second group lists, starts, answers and
 * submits student attempts. Flow-returning calls wrap their DTO in DataState, while the two
 * suspend calls return directly.
 */
package repository

import data.network.DataState
import data.network.dto.QuizAttemptDto
import data.network.dto.QuizBoardDto
import data.network.dto.QuizCountDto
import data.network.dto.QuizDto
import data.network.dto.QuizExamPostDto
import data.network.dto.QuizFeedbackDto
import data.network.dto.QuizGivenDto
import data.network.dto.QuizListDto
import data.network.dto.QuizOutcomeDto
import data.network.dto.QuizResultsDto
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElement

interface QuizRepository {
    fun quizzes(): Flow<DataState<List<QuizDto>>>
    fun quiz(quizId: Int): Flow<DataState<QuizDto>>
    fun targetCount(targetType: String, batchIds: List<Int>): Flow<DataState<QuizCountDto>>
    fun save(input: QuizInput): Flow<DataState<QuizDto>>
    /**
     * Question edits return the whole QuizDto rather than the single question, so one result can
     * replace the caller's copy of the quiz.
     */
    fun saveQuestion(quizId: Int, input: QuizQuestionInput): Flow<DataState<QuizDto>>
    fun addQuestions(quizId: Int, inputs: List<QuizQuestionInput>): Flow<DataState<QuizDto>>
    fun deleteQuestion(quizId: Int, questionId: Int): Flow<DataState<QuizDto>>
    fun reorderQuestions(quizId: Int, questionIds: List<Int>): Flow<DataState<QuizDto>>
    fun publish(quizId: Int, notify: Boolean): Flow<DataState<QuizDto>>
    fun close(quizId: Int): Flow<DataState<QuizDto>>
    fun reopen(quizId: Int): Flow<DataState<QuizDto>>
    fun duplicate(quizId: Int): Flow<DataState<QuizDto>>
    /**
     * Deletion yields a raw JsonElement instead of a typed DTO.
     */
    fun delete(quizId: Int): Flow<DataState<JsonElement>>
    fun results(quizId: Int): Flow<DataState<QuizResultsDto>>
    fun remind(quizId: Int): Flow<DataState<QuizCountDto>>
    fun postToExams(quizId: Int): Flow<DataState<QuizExamPostDto>>

    fun studentQuizzes(): Flow<DataState<QuizListDto>>
    /**
     * Unlike studentQuizzes, this gives a nullable value from one suspend call with no DataState
     * wrapping.
     */
    suspend fun studentQuizzesOrNull(): QuizListDto?
    fun start(quizId: Int, retryMissed: Boolean): Flow<DataState<QuizAttemptDto>>
    fun answer(attemptId: Int, questionId: Int, answer: QuizGivenDto): Flow<DataState<QuizFeedbackDto>>
    fun submit(attemptId: Int): Flow<DataState<QuizOutcomeDto>>
    fun result(quizId: Int): Flow<DataState<QuizOutcomeDto>>
    /**
     * quizId is nullable here, unlike every other quiz-scoped call in this interface.
     */
    fun board(quizId: Int?): Flow<DataState<QuizBoardDto>>
    /**
     * Returns Unit, so callers get no value or DataState back.
     */
    suspend fun leftAppQuietly(attemptId: Int)
}
