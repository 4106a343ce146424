package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.QuestionPaperDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import utils.SharePref
import platform.hostPrefix

/** Loads the question-paper list from the question-bank API. */
class QuestionPaperRepositoryImpl(
  private val client: HttpClient,
  private val sharePref: SharePref,
) : QuestionPaperRepository {
  /** Posts the adminId and instituteCode and returns the paper list. */
  override fun papers(): Flow<DataState<List<QuestionPaperDto>>> = executeSafeFlow({
    // The reply is decoded as a LorrizaResponse wrapping the list, and the trailing { it } mapper
    // passes it on unchanged.
    client.post(hostPrefix() + "apis.service.example/questionBank/v1/appPapers") {
      setBody(
        buildJsonObject {
          // !! throws NullPointerException if adminId or instituteCode is null when this body is
          // built.
          put("adminId", JsonPrimitive(sharePref.adminId!!))
          put("instituteCode", JsonPrimitive(sharePref.instituteCode!!))
        },
      )
    }.body<LorrizaResponse<List<QuestionPaperDto>>>()
  }) { it }
}
