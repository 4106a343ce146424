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

class QuizRepositoryImpl(
    private val client: HttpClient,
) : QuizRepository {

    override fun submit(attemptId: Int): Flow<DataState<QuizOutcomeDto>> = executeSafeFlow(
        apiCall = {
            client.post("quiz/student/submit") {
                // Submission is keyed by the attempt id, not the quiz id; the id is added to the
                // body that studentBody builds.
                setBody(studentBody { put("attemptId", JsonPrimitive(attemptId)) })
            }.body<LorrizaResponse<QuizOutcomeDto>>()
        },
        errorHandler = {
            AppErrorHandler.getMessage(it.response, default = "Could not submit the assessment.")
        },
    )

    /**
     * Results are looked up by quiz id rather than attempt id, so callers must pass the quiz's id
     * here, not the one used for submit.
     */
    override fun result(quizId: Int): Flow<DataState<QuizOutcomeDto>> = executeSafeFlow(
        apiCall = {
            client.post("quiz/student/result") {
                setBody(studentBody { put("quizId", JsonPrimitive(quizId)) })
            }.body<LorrizaResponse<QuizOutcomeDto>>()
        },
        errorHandler = {
            AppErrorHandler.getMessage(
                it.response,
                default = "The assessment result isn't available yet.",
            )
        },
    )

}
