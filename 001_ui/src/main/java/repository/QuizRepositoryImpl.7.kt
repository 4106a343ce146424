package repository

import androidx.compose.runtime.internal.StabilityInferred
import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.QuizDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow

// This file shows part of the class QuizRepositoryImpl. This part holds the
// requests that reopen and duplicate a quiz, and uses these members declared elsewhere:
//   private fun body(extra: JsonObjectBuilder.() -> Unit): JsonObject
//   private fun quizId(id: Int): JsonObjectBuilder.() -> Unit
@StabilityInferred(parameters = 0)
class QuizRepositoryImpl(
    private val client: HttpClient
) : QuizRepository {

    /**
     * The trailing { it } mapper hands the decoded LorrizaResponse to executeSafeFlow unchanged.
     */
    override fun reopen(quizId: Int): Flow<DataState<QuizDto>> = executeSafeFlow(
        {
            // quizId(quizId) calls the member builder with the Int parameter; an Int cannot be
            // invoked, so the name resolves to the function.
            val payload = body(quizId(quizId))
            client.post("quiz/reopen") {
                setBody(payload)
            }.body<LorrizaResponse<QuizDto>>()
        }
    ) { it }

    /**
     * Sends the same id-only payload as reopen; only the path differs.
     */
    override fun duplicate(quizId: Int): Flow<DataState<QuizDto>> = executeSafeFlow(
        {
            val payload = body(quizId(quizId))
            client.post("quiz/duplicate") {
                setBody(payload)
            }.body<LorrizaResponse<QuizDto>>()
        }
    ) { it }

}
