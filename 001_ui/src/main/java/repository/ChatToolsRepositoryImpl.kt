/*
 * Implements the chat-tools and doubts calls of ChatToolsRepository as Ktor POST requests whose
 * JSON bodies all come from body(), which always adds the admin and institute and usually the
 * current chat identity, with each response decoded as LorrizaResponse<T>. Methods returning
 * Flow<DataState<…>> hand their request lambda to the executeSafeFlow helpers, while the suspend
 * …OrNull readers catch failures themselves, rethrow cancellation, and return null when the call
 * throws or isSuccess is false. Four in-memory caches hold the waiting-chat count, the quick-reply
 * list, reply info and mention candidates, and they belong to one admin and identity.
 * checkCacheOwner runs first in every cached reader and empties all four when that owner changes.
 * The quick-reply writes drop their cached list.
 */
package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.BroadcastResultDto
import data.network.dto.ChatPollDto
import data.network.dto.ChatReportDto
import data.network.dto.DoubtAskResultDto
import data.network.dto.DoubtDto
import data.network.dto.MentionCandidateDto
import data.network.dto.OfficeHoursDto
import data.network.dto.PinnedMessageDto
import data.network.dto.PollCreateResultDto
import data.network.dto.QuickReplyDto
import data.network.dto.ReplyInfoDto
import data.network.dto.ReplyWindowDto
import data.network.dto.SeenByDto
import data.network.dto.WaitingChatDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import utils.SharePref


/**
 * The HttpClient is used as given, so base URL, content type and serializer setup for the relative
 * paths below must already be configured on it.
 */
class ChatToolsRepositoryImpl(
    httpClient: HttpClient,
    private val sharePref: SharePref
) : ChatToolsRepository {

    private val client: HttpClient = httpClient

    /**
     * This instance only encodes OfficeHoursDto in saveOfficeHours; responses are decoded by the
     * HttpClient's own serializer, not by these settings.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        // With encodeDefaults off, OfficeHoursDto properties still at their default values are
        // left out of the encoded "data" object.
        encodeDefaults = false
        isLenient = true
    }

    /**
     * Holds the time in epoch milliseconds and the size of the last fetched waiting list.
     */
    private var waitingCache: Pair<Long, Int>? = null
    /**
     * Has no expiry: it is refilled only on a successful fetch and emptied by an owner change or a
     * quick-reply save or delete.
     */
    private var quickRepliesCache: List<QuickReplyDto>? = null
    /**
     * Keyed by "targetType:targetId", each holding its fetch time and result; expired entries stay
     * in the map until a new fetch for the same key overwrites them.
     */
    private val replyInfoCache = mutableMapOf<String, Pair<Long, ReplyInfoDto>>()
    /**
     * Keyed by conversation id, each holding its fetch time and candidate list, checked against
     * MENTION_TTL_MS.
     */
    private val mentionCache = mutableMapOf<Int, Pair<Long, List<MentionCandidateDto>>>()
    /**
     * Null until the first check, so the first cached read always clears the empty caches and
     * records its owner.
     */
    private var cacheOwner: String? = null

    private fun nowMs(): Long = kotlinx.datetime.Clock.System.now().toEpochMilliseconds()

    // Clears all caches when the admin or chat identity they were filled for has changed.
    private fun checkCacheOwner() {
        val (type, id) = sharePref.chatIdentity()
        // For example, admin 5 with identity (type, 9) gives "5:type:9"; a change in any of the
        // three parts counts as a new owner.
        val owner = "${sharePref.adminId}:$type:$id"
        if (owner == cacheOwner) return
        cacheOwner = owner
        waitingCache = null
        quickRepliesCache = null
        replyInfoCache.clear()
        mentionCache.clear()
    }

    /**
     * Every request's JSON object starts here, and the extra lambda adds each endpoint's own
     * fields afterwards.
     */
    private fun body(
        withIdentity: Boolean = true,
        extra: JsonObjectBuilder.() -> Unit = {}
    ): JsonObject = buildJsonObject {
        // An unset adminId or instituteCode makes the !! throw; several …OrNull readers build
        // their payload before their try block, so from them this exception reaches the caller
        // instead of becoming null.
        put("adminId", JsonPrimitive(sharePref.adminId!!))
        put("instituteCode", JsonPrimitive(sharePref.instituteCode!!))
        // Callers pass false where they send no identity or send it under other keys, such as
        // studentId or senderType and senderId.
        if (withIdentity) {
            val (type, id) = sharePref.chatIdentity()
            put("userType", JsonPrimitive(type))
            put("userId", JsonPrimitive(id))
        }
        // Runs last, so a field the caller puts with the same key as a base field replaces it.
        extra()
    }

    // Posts the payload and returns the response data, or null on failure.
    private suspend inline fun <reified T> quiet(path: String, payload: JsonElement): T? =
        try {
            val r = client.post(path) { setBody(payload) }.body<LorrizaResponse<T>>()
            if (r.isSuccess) r.data else null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }

    /**
     * On success the list is passed through, and its size plus the current time is stored as the
     * waiting count. This refreshes the value that waitingCountOrNull serves, without an owner
     * check.
     */
    override fun waiting(): Flow<DataState<List<WaitingChatDto>>> =
        executeSafeFlow({
            client.post("chatTools/waiting") { setBody(body()) }
                .body<LorrizaResponse<List<WaitingChatDto>>>()
        }, onRemoteSuccess = { list ->
            waitingCache = nowMs() to list.size
            list
        })

    /**
     * Returns the number of waiting chats, from cache when fresh or from a new fetch.
     */
    override suspend fun waitingCountOrNull(): Int? {
        checkCacheOwner()
        // Example: a count cached at 1_000_000 ms is returned at 1_100_000 ms (100_000 elapsed),
        // but at 1_130_000 ms the 130_000 ms gap starts a new fetch.
        val cached = waitingCache
        // A cached count stays valid for two minutes
        if (cached != null && nowMs() - cached.first < 120_000L) return cached.second
        // Cancellation is caught before the general Exception so that coroutine cancellation still
        // propagates instead of turning into null.
        return try {
            val res: LorrizaResponse<List<WaitingChatDto>> =
                client.post("chatTools/waiting") { setBody<JsonElement>(body()) }.body()
            // A failed response or null data gives null and leaves the previous cache entry as it
            // was.
            val n = res.takeIf { it.isSuccess }?.data?.size
            if (n != null) waitingCache = nowMs() to n
            n
        } catch (e: CancellationException) { throw e } catch (_: Exception) { null }
    }

    /**
     * Not cached; each call asks the server for the current identity's office hours.
     */
    override suspend fun myOfficeHoursOrNull(): OfficeHoursDto? = try {
        val res: LorrizaResponse<OfficeHoursDto?> =
            client.post("chatTools/office-hours/get") { setBody<JsonElement>(body()) }.body()
        res.takeIf { it.isSuccess }?.data
    } catch (e: CancellationException) { throw e } catch (_: Exception) { null }

    /**
     * The hours are sent as a nested "data" object beside the base fields.
     */
    override fun saveOfficeHours(hours: OfficeHoursDto): Flow<DataState<JsonElement>> = executeSafeFlow({
        client.post("chatTools/office-hours/save") {
            setBody(body {
                put("data", json.encodeToJsonElement(OfficeHoursDto.serializer(), hours))
            })
        }.body<LorrizaResponse<JsonElement>>()
    }) { it }

    /**
     * Looks up reply info for a target, not for the current user, so the payload omits userType
     * and userId, though the cache is still cleared on owner change.
     */
    override suspend fun replyInfoOrNull(targetType: String, targetId: Int): ReplyInfoDto? {
        checkCacheOwner()
        // For example, targetType "T" and targetId 4 share the cache key "T:4".
        val key = "$targetType:$targetId"
        // Cached entries stay valid for 10 minutes.
        replyInfoCache[key]?.let { (at, info) ->
            if (nowMs() - at < 600_000L) return info
        }
        val payload: JsonElement = body(withIdentity = false) {
            put("targetType", targetType)
            put("targetId", targetId)
        }
        val r = try {
            val response = client.post("chatTools/office-hours/of") { setBody(payload) }
                .body<LorrizaResponse<ReplyInfoDto>>()
            if (response.isSuccess) response.data else null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        // Only a non-null successful result is cached; failures are not remembered, so the next
        // call tries the network again.
        return r?.also { replyInfoCache[key] = nowMs() to it }
    }

    // ── Response caches ───────────────────────────────────────────────────────

    // ── Quick Replies ─────────────────────────────────────────────────────────

    override fun quickReplies(): Flow<DataState<List<QuickReplyDto>>> {
        return executeSafeFlow({
            client.post("chatTools/quick-replies/list") { setBody(body()) }
                .body<LorrizaResponse<List<QuickReplyDto>>>()
        }, onSuccess = {
            quickRepliesCache = it
            it
        })
    }

    /**
     * Serves the cached list whenever it exists, even an empty one, since there is no time limit.
     */
    override suspend fun quickRepliesOrNull(): List<QuickReplyDto>? {
        checkCacheOwner()
        // An empty list is non-null, so it is returned here without refetching.
        quickRepliesCache?.let { return it }
        // Failures other than cancellation yield null and leave the cache untouched
        val payload: JsonElement = body()
        return (try {
            val response: LorrizaResponse<List<QuickReplyDto>> =
                client.post("chatTools/quick-replies/list") { setBody(payload) }
                    .body()
            if (response.isSuccess) response.data else null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) { null })?.also {
            quickRepliesCache = it
        }
    }

    // Saves and deletes quick replies over the network; every change clears the cached list.
    // Member used here but declared elsewhere in the class:
    //   private fun body(isRaw: Boolean = false, build: JsonObjectBuilder.() -> Unit): JsonObject
    override fun saveQuickReply(quickReplyId: Int?, text: String): Flow<DataState<JsonElement>> =
        executeSafeFlow(
            networkCall = {
                quickRepliesCache = null
                val response = client.post("chatTools/quick-replies/save") {
                    // The cached list has already been dropped at this point, before the request
                    // is sent, so the next quickRepliesOrNull refetches whether this save succeeds
                    // or fails.
                    setBody(
                        body {
                            // A null id leaves quickReplyId out of the body.
                            quickReplyId?.let { put("quickReplyId", JsonPrimitive(it)) }
                            put("text", JsonPrimitive(text))
                        }
                    )
                }
                response.body<LorrizaResponse<JsonElement>>()
            },
            onSuccess = { response -> response }
        )

    /**
     * Like saveQuickReply, it drops the cached list before posting, whatever the outcome.
     */
    override fun deleteQuickReply(quickReplyId: Int): Flow<DataState<JsonElement>> =
        executeSafeFlow(
            networkCall = {
                quickRepliesCache = null
                val response = client.post("chatTools/quick-replies/delete") {
                    setBody(body { put("quickReplyId", JsonPrimitive(quickReplyId)) })
                }
                response.body<LorrizaResponse<JsonElement>>()
            },
            onSuccess = { response -> response }
        )

    // Any failure other than cancellation yields null.
    override suspend fun pinnedOrNull(conversationId: Int): PinnedMessageDto? = try {
        // The false argument is withIdentity, so only adminId, instituteCode and conversationId
        // are sent.
        val resp = client.post("chatTools/pin/get") { setBody<JsonElement>(body(false) { put("conversationId", conversationId) }) }
        resp.body<LorrizaResponse<PinnedMessageDto?>>().takeIf { it.isSuccess }?.data
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) { null }

    /**
     * Sends the current identity with the conversation and message to pin.
     */
    override fun setPin(conversationId: Int, messageId: Long?): Flow<DataState<JsonElement>> = executeSafeFlow(
        call = { client.post("chatTools/pin/set") { setBody(body {
            // A null messageId is written as JSON null rather than left out.
            put("conversationId", conversationId); put("messageId", messageId)
        }) }.body<LorrizaResponse<JsonElement>>() },
        handler = { it }
    )

    // Repository for the chat tools endpoints: reporting a message and listing reports.
    // Request bodies are built with body(z: Boolean = false, function: (JsonObjectBuilder.() -> Unit)? = null): JsonObject
    override fun report(messageId: Long, reason: String?): Flow<DataState<JsonElement>> = executeSafeFlow(
        action = {
            client.post("chatTools/report") {
                setBody(body {
                    put("messageId", JsonPrimitive(messageId))
                    // A null or blank reason is omitted; for example "  spam " is sent as "spam".
                    reason?.takeIf(String::isNotBlank)?.let { put("reason", JsonPrimitive(it.trim())) }
                })
            }.body<LorrizaResponse<JsonElement>>()
        },
        exceptionHandler = { }
    )
    /**
     * Lists reports with the identity fields from body().
     */
    override fun reports(): Flow<DataState<List<ChatReportDto>>> = executeSafeFlow(
        action = {
            client.post("chatTools/reports/list") { setBody(body()) }
                .body<LorrizaResponse<List<ChatReportDto>>>()
        },
        exceptionHandler = { }
    )

    /**
     * Marks one report resolved by its id; the response payload is passed through unchanged.
     */
    override fun resolveReport(reportId: Int): Flow<DataState<JsonElement>> = executeSafeFlow({
        val res = client.post("chatTools/reports/resolve") {
            setBody(body { put("reportId", JsonPrimitive(reportId)) })
        }
        res.body<LorrizaResponse<JsonElement>>()
    }) { it }

    // Returns null instead of failing when the request or the response goes wrong.
    override suspend fun replyWindowOrNull(conversationId: Int): ReplyWindowDto? {
        // Not cached and with no owner check; each call fetches the window for the conversation
        // afresh.
        val payload: JsonElement = body(false) { put("conversationId", JsonPrimitive(conversationId)) }
        return try {
            val res = client.post("chatTools/reply-window/get") { setBody(payload) }
            val response = res.body<LorrizaResponse<ReplyWindowDto?>>()
            if (response.isSuccess) response.data else null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Minutes are sent as given, with no range check here.
     */
    override fun setReplyWindow(conversationId: Int, minutes: Int): Flow<DataState<JsonElement>> =
        executeSafeFlow({
            client.post("chatTools/reply-window/set") {
                setBody(body {
                    put("conversationId", JsonPrimitive(conversationId))
                    put("minutes", JsonPrimitive(minutes))
                })
            }.body<LorrizaResponse<JsonElement>>()
        }) { it }

    /**
     * 10 × 60 × 1000 = 600_000 ms, the same ten minutes used for reply info.
     */
    private val MENTION_TTL_MS = 10 * 60 * 1000L

    /**
     * Returns mention candidates for a conversation, per-conversation cached; the identity fields
     * are not sent.
     */
    override suspend fun mentionCandidatesOrNull(conversationId: Int): List<MentionCandidateDto>? {
        checkCacheOwner()
        // Example: a list stored at 2_000_000 ms is reused until 2_599_999 ms, and from 2_600_000
        // ms onwards it is fetched again.
        mentionCache[conversationId]?.let { (at, list) -> if (nowMs() - at < MENTION_TTL_MS) return list }
        val payload: JsonElement = body(false) { put("conversationId", JsonPrimitive(conversationId)) }
        // 취소는 다시 던지고, 그 외 실패는 null 로 처리한다.
        val res = try {
            client.post("chatTools/mention-candidates") { setBody(payload) }
                .body<LorrizaResponse<List<MentionCandidateDto>>>().takeIf { it.isSuccess }?.data
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        // Only successful lists are stored, so a failure does not overwrite a still-cached older
        // list.
        if (res != null) mentionCache[conversationId] = nowMs() to res
        return res
    }

    /**
     * Sends one template to many students in a single request.
     */
    override fun broadcast(
        studentIds: List<Int>,
        template: String
    ): Flow<DataState<BroadcastResultDto>> = executeSafeFlow(
        call = {
            val (stype, sid) = sharePref.chatIdentity()
            client.post("chatTools/broadcast") {
                setBody(
                    body(false) {
                        // The identity is sent under sender keys because body(false) left out
                        // userType and userId.
                        put("senderType", JsonPrimitive(stype))
                        put("senderId", JsonPrimitive(sid))
                        // An empty studentIds list is sent as an empty JSON array; no check stops
                        // it here.
                        put("studentIds", JsonArray(studentIds.map { JsonPrimitive(it) }))
                        put("template", JsonPrimitive(template))
                    }
                )
            }.body<LorrizaResponse<BroadcastResultDto>>()
        },
        errorHandler = { }
    )

    /**
     * Returns who has seen a message, or null on failure.
     */
    override suspend fun seenByOrNull(conversationId: Int, messageId: Long): SeenByDto? {
        // Uses the default withIdentity, so userType and userId are included here, unlike
        // pinnedOrNull and replyWindowOrNull.
        val payload: JsonElement = body {
            put("conversationId", JsonPrimitive(conversationId))
            put("messageId", JsonPrimitive(messageId))
        }
        return try {
            client.post("chatTools/seen-by") {
                setBody(payload)
            }.body<LorrizaResponse<SeenByDto?>>()
                .takeIf { it.isSuccess }?.data
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            null // swallow failures
        }
    }

    // Any failure other than cancellation yields null instead of an error.
    override suspend fun pollsOrNull(conversationId: Int): List<ChatPollDto>? {
        val payload: JsonElement = body {
            put("conversationId", JsonPrimitive(conversationId))
        }
        return try {
            val response = client.post("chatTools/poll/list") {
                setBody(payload)
            }
            // The list type is nullable, so a successful response without data also yields null.
            val list = response.body<LorrizaResponse<List<ChatPollDto>?>>()
            if (list.isSuccess) list.data else null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Builds the request as a suspend lambda and runs it through the executeSafeFlow extension on
     * that lambda.
     */
    override fun createPoll(
        conversationId: Int,
        question: String,
        options: List<String>,
        allowMultiple: Boolean
    ): Flow<DataState<PollCreateResultDto>> = suspend {
        client.post("chatTools/poll/create") {
            setBody(body {
                put("conversationId", JsonPrimitive(conversationId))
                put("question", JsonPrimitive(question))
                // Options keep their list order as a JSON array of strings.
                put("options", JsonArray(options.map { JsonPrimitive(it) }))
                put("allowMultiple", JsonPrimitive(allowMultiple))
            })
        }.body<LorrizaResponse<PollCreateResultDto>>()
    }.executeSafeFlow { it }

    // ----- polls -----

    override fun votePoll(pollId: Int, options: List<Int>): Flow<DataState<ChatPollDto>> {
        return executeSafeFlow({
            client.post("chatTools/poll/vote") {
                setBody(body {
                    // Both pollId and the integer options are sent; the updated poll comes back as
                    // ChatPollDto.
                    put("pollId", pollId)
                    put("options", JsonArray(options.map { JsonPrimitive(it) }))
                })
            }.body<LorrizaResponse<ChatPollDto>>()
        }) { response -> response }
    }

    /**
     * Closes a poll by id and returns the poll as the server now reports it.
     */
    override fun closePoll(pollId: Int): Flow<DataState<ChatPollDto>> {
        return executeSafeFlow({
            client.post("chatTools/poll/close") {
                setBody(body { put("pollId", pollId) })
            }.body<LorrizaResponse<ChatPollDto>>()
        }) { response -> response }
    }

    /*
     * Chat tools repository. Among its requests are the doubt-related ones:
     * asking a new doubt and listing the student's doubts.
     */
    override fun askDoubt(
        batchId: Int,
        subject: String?,
        question: String?,
        imageFileId: String?
    ): Flow<DataState<DoubtAskResultDto>> =
        suspend {
            // The identity's second component is converted with toInt(), so studentId is sent as a
            // JSON number.
            val studentId = sharePref.chatIdentity().component2().toInt()
            client.post("doubts/ask") {
                setBody(
                    body(withIdentity = false) {
                        put("studentId", JsonPrimitive(studentId))
                        put("batchId", JsonPrimitive(batchId))
                        // Blank texts are left out; the rest is sent trimmed.
                        subject?.takeIf { it.isNotBlank() }?.let {
                            put("subject", JsonPrimitive(it.trim()))
                        }
                        question?.takeIf { it.isNotBlank() }?.let {
                            put("question", JsonPrimitive(it.trim()))
                        }
                        // Unlike the texts, the image id is sent as it stands, even when blank.
                        imageFileId?.let { put("imageFileId", JsonPrimitive(it)) }
                    }
                )
            }.body<LorrizaResponse<DoubtAskResultDto>>()
        }.executeSafeFlow { it }
    /**
     * Lists the current student's own doubts on the same path as doubtsInbox, sending studentId
     * instead of the identity fields.
     */
    override fun myDoubts(): Flow<DataState<List<DoubtDto>>> =
        suspend {
            val studentId = sharePref.chatIdentity().component2().toInt()
            client.post("doubts/list") {
                setBody(
                    body(withIdentity = false) {
                        // No batch or status filter is sent here.
                        put("studentId", JsonPrimitive(studentId))
                    }
                )
            }.body<LorrizaResponse<List<DoubtDto>>>()
        }.executeSafeFlow { it }

    /**
     * Posts to the same doubts/list path as myDoubts, but with the identity fields and optional
     * filters.
     */
    override fun doubtsInbox(batchId: Int?, status: String?): Flow<DataState<List<DoubtDto>>> =
        executeSafeFlow(call = {
            client.post("doubts/list") {
                setBody(body {
                    // A null batchId or status leaves that filter key out of the body.
                    batchId?.let { put("batchId", JsonPrimitive(it)) }
                    status?.let { put("status", JsonPrimitive(it)) }
                })
            }.body<LorrizaResponse<List<DoubtDto>>>()
        }, onSuccess = { it })

    /**
     * Sends an answer with the identity from body(); with a blank answer and no image id, only
     * doubtId and the base fields go out.
     */
    override fun answerDoubt(
        doubtId: Int,
        answer: String?,
        answerImageFileId: String?,
    ): Flow<DataState<JsonElement>> = executeSafeFlow(call = {
        client.post("doubts/answer") {
            setBody(body {
                put("doubtId", JsonPrimitive(doubtId))
                // Blank answers are left out; others are sent trimmed.
                answer?.takeIf { it.isNotBlank() }?.let { put("answer", JsonPrimitive(it.trim())) }
                // The image id is sent as it stands, even when blank.
                answerImageFileId?.let { put("answerImageFileId", JsonPrimitive(it)) }
            })
        }.body<LorrizaResponse<JsonElement>>()
    }, onSuccess = { it })

    /**
     * Unlike askDoubt, the identity's second component is sent without conversion, keeping
     * whatever JSON type it already has.
     */
    override fun doubtStudentAction(doubtId: Int, action: String): Flow<DataState<JsonElement>> =
        executeSafeFlow(
            block = {
                val (_, studentId) = sharePref.chatIdentity()
                val response = client.post("doubts/student-action") {
                    setBody(
                        body(withIdentity = false) {
                            put("studentId", JsonPrimitive(studentId))
                            put("doubtId", JsonPrimitive(doubtId))
                            // The action string is passed through unchecked.
                            put("action", JsonPrimitive(action))
                        }
                    )
                }
                response.body<LorrizaResponse<JsonElement>>()
            },
            errorHandler = { }
        )

    // Lenient JSON settings: skip unknown keys and always write default values.
    private fun configureJson(json: JsonBuilder) {
        json.apply {
            ignoreUnknownKeys = true
            encodeDefaults = true
        }
    }
}

