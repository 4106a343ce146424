package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.QuizDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonPrimitive

// publish and close post a quiz id to the server and wrap the reply in a flow.
class QuizRepositoryImpl(
    private val client: HttpClient
) : QuizRepository {

    /**
     * The trailing lambda passes on only the data field of the LorrizaResponse envelope.
     */
    override fun publish(quizId: Int, notify: Boolean): Flow<DataState<QuizDto>> = executeSafeFlow(
        call = {
            client.post("quiz/publish") {
                setBody(body {
                    // JsonPrimitive keeps quizId a JSON number and notify a JSON boolean, not
                    // strings.
                    put("quizId", JsonPrimitive(quizId))
                    put("notify", JsonPrimitive(notify))
                })
            }.body<LorrizaResponse<QuizDto>>()
        }
    ) { response -> response.data }

    override fun close(quizId: Int): Flow<DataState<QuizDto>> = executeSafeFlow(
        call = {
            client.post("quiz/close") {
                // Unlike publish, close sends only the quiz id, with no notify flag.
                setBody(body(quizId(quizId)))
            }.body<LorrizaResponse<QuizDto>>()
        }
    ) { response -> response.data }
}
