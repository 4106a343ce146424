package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.CourseDoubtDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonPrimitive

/**
 * Ktor implementation of [CourseRepository]. Each call posts a learner
 * payload, decodes the shared [LorrizaResponse] envelope and runs through
 * executeSafeFlow.
 */
class CourseRepositoryImpl(
    private val client: HttpClient,
) : CourseRepository {

    // ── Doubts ────────────────────────────────────────────────────────────

    override fun askDoubt(
        lessonId: Int,
        question: String,
        atSec: Int?,
    ): Flow<DataState<List<CourseDoubtDto>>> = suspend {
        val payload = learnerBody {
            put("lessonId", JsonPrimitive(lessonId))
            put("question", JsonPrimitive(question))
            putNullable("atSec", atSec)
        }
        // The reply decodes as a list of doubts, and a null data field in the envelope becomes an
        // empty list, so callers never receive null data.
        client.post(learner("doubt/ask")) { setBody(payload) }
            .body<LorrizaResponse<List<CourseDoubtDto>>>()
    }.executeSafeFlow { response -> response.data ?: emptyList() }

    /**
     * Withdrawing also answers with a doubt list, handled as in askDoubt, so missing data yields
     * an empty list.
     */
    override fun withdrawDoubt(doubtId: Int): Flow<DataState<List<CourseDoubtDto>>> = suspend {
        val payload = learnerBody { put("doubtId", JsonPrimitive(doubtId)) }
        client.post(learner("doubt/delete")) { setBody(payload) }
            .body<LorrizaResponse<List<CourseDoubtDto>>>()
    }.executeSafeFlow { response -> response.data ?: emptyList() }

}
