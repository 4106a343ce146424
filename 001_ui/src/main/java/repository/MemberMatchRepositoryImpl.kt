package repository

import data.network.LorrizaResponse
import data.network.dto.MemberMatchDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import utils.SharePref
import java.util.concurrent.CancellationException

class MemberMatchRepositoryImpl(
    private val client: HttpClient,
    private val sharePref: SharePref,
) : MemberMatchRepository {

    /**
     * How long we wait for the web before giving up and treating the lookup as
     * no match.
     */
    private companion object {
        const val TIMEOUT_MS = 5_000L
    }

    /**
     * Looks up a member by institute name + phone via `staffMistake/signUpCheck`,
     * without any session.
     *
     * Returns the match, or null when there is no match or the call fails.
     */
    override suspend fun signUpCheck(
        instituteName: String,
        mobileNumber: String,
    ): MemberMatchDto? = ask("staffMistake/signUpCheck") {
        buildJsonObject {
            put("instituteName", JsonPrimitive(instituteName))
            put("mobileNumber", JsonPrimitive(mobileNumber))
        }
    }

    override suspend fun mine(): MemberMatchDto? {
        // A missing stored admin id or institute code returns null with no request sent. The
        // caller cannot tell this apart from no match.
        val adminId = sharePref.adminId ?: return null
        val code = sharePref.instituteCode ?: return null
        return ask("staffMistake/mine") {
            buildJsonObject {
                put("adminId", JsonPrimitive(adminId))
                put("instituteCode", JsonPrimitive(code))
            }
        }
    }

    /**
     * Shared POST → [MemberMatchDto] extractor, bounded by [TIMEOUT_MS].
     *
     * **Default-to-no:** any failure, timeout, or genuine "no match" collapses
     * to the same null. A response that is not a success, or whose data does not
     * qualify as a match, is treated as null too.
     */
    private suspend fun ask(
        path: String,
        body: () -> JsonObject,
    ): MemberMatchDto? {
        return try {
            withTimeoutOrNull(TIMEOUT_MS) {
                val response: HttpResponse = client.post(path) {
                    // The body is built inside the timeout and the try, so a builder failure also
                    // becomes null.
                    setBody(body())
                }
                val envelope: LorrizaResponse<MemberMatchDto> = response.body()
                val dto = envelope.data
                // A match needs all of these: a success flag, non-null data, match set, at least
                // one non-blank code, and at least one role. For example, match=true with both
                // codes blank still yields null.
                if (envelope.isSuccess && dto != null && dto.match &&
                    (dto.instituteCode.isNotBlank() || dto.maskedCode.isNotBlank()) &&
                    (dto.asStaff || dto.asStudent)
                ) dto else null
            }
        } catch (error: CancellationException) {
            // Rethrow cancellation so a cancelled caller stops here. Otherwise the catch below
            // would swallow it and return null as if there were no match.
            throw error
        } catch (error: Exception) {
            // Any other failure counts as no match.
            null
        }
    }
}
