package repository

import data.network.LorrizaResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import platform.versionCode
import service.FirebaseNotificationService
import utils.SharePref
import utils.User
import utils.adminData
import utils.staffData
import java.util.concurrent.CancellationException
import platform.hostPrefix

/**
 * Implementation of [AssistantRepository] against the assistant's v3 API.
 *
 * No Authorization header is sent.
 */
class AssistantRepositoryImpl(
    private val client: HttpClient,
    private val sharePref: SharePref,
    private val push: FirebaseNotificationService
) : AssistantRepository {

    // Cached FCM token: requested once.
    private var token: String? = null
    private var tokenTried = false

    private suspend fun fcmToken(): String? {
        if (!tokenTried) {
            tokenTried = true
            token = try {
                push.getFCMToken()
            } catch (e: CancellationException) {
                // A cancelled fetch is not a permanent absence.
                tokenTried = false
                throw e
            } catch (e: Exception) {
                null
            }
        }
        return token
    }

    /**
     * The bot's user id: "staff-<staffId>" for staff, the admin user id for an
     * owner (also the fallback when no staff id is known). Returns null when the
     * session lacks the needed field.
     */
    private fun userId(): String? {
        val u = sharePref.currentUser
        return when (u) {
            is User.AdminUser -> u.adminData?.adminUserId?.toString()
            else -> u.staffData?.staffId?.let { "staff-$it" }
                ?: u.adminData?.adminUserId?.toString()
        }
    }

    private fun isOwner(): Boolean = sharePref.currentUser is User.AdminUser

    override suspend fun ask(message: String, clientMessageId: String): Result<AssistantAskDto> {
        val user = userId() ?: return Result.failure(IllegalStateException("not signed in"))
        val token = fcmToken()
        val u = sharePref.currentUser
        val payload = buildJsonObject {
            put("app", JsonPrimitive("online"))
            put("userId", JsonPrimitive(user))
            put("message", JsonPrimitive(message))
            put("clientMessageId", JsonPrimitive(clientMessageId))
            put("role", JsonPrimitive(if (isOwner()) "owner" else "staff"))
            put("appVersion", JsonPrimitive(versionCode.toString()))
            // Ask for markdown answers unless the feature config explicitly
            // turns them off; an unknown config (null) asks md1 too.
            if (sharePref.featureConfig?.assistantRichAnswersEnabled != false) {
                put("format", JsonPrimitive("md1"))
            }
            // Identity context (only non-blank fields are sent).
            putIfNotBlank("userName", u.staffData?.name ?: u.adminData?.name)
            putIfNotBlank(
                "userPhone",
                u.staffData?.mobile ?: u.adminData?.phoneNumber
            )
            if (isOwner()) putIfNotBlank("userEmail", u.adminData?.email)
            putIfNotBlank("fcmToken", token)
        }
        return call("ask", payload)
    }

    override suspend fun history(): Result<AssistantHistoryDto> {
        val user = userId() ?: return Result.failure(IllegalStateException("not signed in"))
        val payload = buildJsonObject {
            put("app", JsonPrimitive("online"))
            put("userId", JsonPrimitive(user))
            // Same format rule as ask().
            if (sharePref.featureConfig?.assistantRichAnswersEnabled != false) {
                put("format", JsonPrimitive("md1"))
            }
        }
        return call("history", payload)
    }

    override suspend fun feedback(turnId: Long, value: Int): Boolean {
        val user = userId() ?: return false
        return try {
            val response = client.post("${BASE}feedback") {
                setBody(buildJsonObject {
                    put("userId", JsonPrimitive(user))
                    put("turnId", JsonPrimitive(turnId))
                    put("value", JsonPrimitive(value))
                })
            }.body<LorrizaResponse<JsonElement>>()
            response.isSuccess
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            false
        }
    }

    override suspend fun warmUp() {
        // Prefetches the FCM token.
        fcmToken()
    }

    private fun JsonObjectBuilder.putIfNotBlank(key: String, value: String?) {
        if (!value.isNullOrBlank()) put(key, JsonPrimitive(value))
    }

    // POSTs the payload to BASE + path and unwraps the LorrizaResponse envelope.
    private suspend inline fun <reified T> call(path: String, payload: JsonObject): Result<T> =
        try {
            val response = client.post(BASE + path) {
                setBody(payload)
            }.body<LorrizaResponse<T>>()
            val data = response.data
            if (response.isSuccess && data != null) Result.success(data)
            else Result.failure(Exception(response.message ?: "failed"))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }

    private companion object {
        val BASE = hostPrefix() + "apis.assistant.example/aiAssistant/v3/"
    }
}
