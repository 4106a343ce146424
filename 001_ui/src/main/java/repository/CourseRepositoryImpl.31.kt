package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.QuizOutcomeDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonPrimitive

class CourseRepositoryImpl(
    private val client: HttpClient
) : CourseRepository {

    /**
     * Only the data field of the LorrizaResponse envelope reaches the flow; the envelope is dropped
     * by the mapper.
     */
    override fun submitQuizPlay(attemptId: Int): Flow<DataState<QuizOutcomeDto>> =
        executeSafeFlow(
            {
                client.post(learner("quiz/play/submit")) {
                    setBody(learnerBody { put("attemptId", JsonPrimitive(attemptId)) })
                }.body<LorrizaResponse<QuizOutcomeDto>>()
            }
        ) { response -> response.data }

    /**
     * Results are looked up by lesson id rather than attempt id, yet decode to the same
     * QuizOutcomeDto as a submit.
     */
    override fun quizPlayResult(lessonId: Int): Flow<DataState<QuizOutcomeDto>> =
        executeSafeFlow(
            {
                client.post(learner("quiz/play/result")) {
                    setBody(learnerBody { put("lessonId", JsonPrimitive(lessonId)) })
                }.body<LorrizaResponse<QuizOutcomeDto>>()
            }
        ) { response -> response.data }
}
