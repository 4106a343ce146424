package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.QuizListDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow

class QuizRepositoryImpl(private val client: HttpClient) : QuizRepository {

    /**
     * Unlike studentQuizzesOrNull, failures here are passed to studentQuizzesHandler with their
     * status and message.
     */
    override fun studentQuizzes(): Flow<DataState<QuizListDto>> = executeSafeFlow(
        call = {
            client.post("quiz/student/list") {
                setBody(studentBody())
            }.body<LorrizaResponse<QuizListDto>>()
        },
        onError = { studentQuizzesHandler(it.status, it.message) }
    )

    // Returns null on any failure or unsuccessful response; cancellation is still propagated.
    override suspend fun studentQuizzesOrNull(): QuizListDto? =
        try {
            client.post("quiz/student/list") { setBody(studentBody()) }
                .body<LorrizaResponse<QuizListDto>>().takeIf { it.isSuccess() }?.data
        } catch (e: CancellationException) {
            // This catch must stay ahead of the Throwable catch. Otherwise a cancelled coroutine
            // would look like a null result and carry on instead of stopping.
            throw e
        } catch (_: Throwable) {
            null
        }

}
