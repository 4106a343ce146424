/*
 * Sends quiz-management and student quiz requests as JSON POSTs through a Ktor HttpClient and
 * decodes each reply as a typed LorrizaResponse envelope. Every method that returns a Flow hands
 * its call to executeSafeFlow. Staff routes build their payload with body(), which reads adminId
 * and instituteCode, plus staffId when present, from SharePref. Student routes use studentBody(),
 * which takes the identifiers from the signed-in StudentUser profile. Each method adds its route
 * fields through a JsonObjectBuilder lambda. The two suspend methods, studentQuizzesOrNull and
 * leftAppQuietly, skip the flow and swallow every failure except cancellation.
 */
package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.QuizAttemptDto
import data.network.dto.QuizBoardDto
import data.network.dto.QuizCountDto
import data.network.dto.QuizDto
import data.network.dto.QuizExamPostDto
import data.network.dto.QuizFeedbackDto
import data.network.dto.QuizGivenDto
import data.network.dto.QuizListDto
import data.network.dto.QuizOutcomeDto
import data.network.dto.QuizQuestionDataDto
import data.network.dto.QuizResultsDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import utils.SharePref
import utils.User
import utils.staffData


/**
 * Holds no per-request state: SharePref is read again while building each payload, so a change of
 * signed-in user affects the next request.
 */
class QuizRepositoryImpl(
    httpClient: HttpClient,
    private val sharePref: SharePref
) : QuizRepository {

    private val client: HttpClient = httpClient

    /**
     * Used here only to encode question data and given answers into JsonElements.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /** adminId + instituteCode (+ staffId while signed in as a staff user). */
    private fun body(extra: JsonObjectBuilder.() -> Unit = {}): JsonObject = buildJsonObject {
        // The !! means adminId and instituteCode must already be stored in SharePref; otherwise
        // building any staff payload throws NullPointerException.
        put("adminId", JsonPrimitive(sharePref.adminId!!))
        put("instituteCode", JsonPrimitive(sharePref.instituteCode!!))

        // staffId is added only when the current user's staffData yields a non-null staffId, so
        // admin sessions send just the two base fields.
        sharePref.currentUser.staffData?.staffId?.let { put("staffId", JsonPrimitive(it)) }
        // Runs after the base fields, so route fields come last, and a key the lambda puts again
        // replaces the base value.
        extra()
    }

    /**
     * adminId + instituteCode + studentId + studentKey taken from the signed-in student's
     * profile, merged with any route-specific fields.
     */
    private fun studentBody(extra: JsonObjectBuilder.() -> Unit = {}): JsonObject =
        buildJsonObject {
            // The cast throws ClassCastException unless the current user is a StudentUser, so
            // every student route needs a student session.
            val student = sharePref.currentUser as User.StudentUser
            put("adminId", JsonPrimitive(student.profile.adminId))
            put("instituteCode", JsonPrimitive(student.profile.instituteCode))
            put("studentId", JsonPrimitive(student.profile.studentId))
            put("studentKey", JsonPrimitive(student.profile.password))
            extra()
        }

    /**
     * T is reified so body() can decode the generic LorrizaResponse<T> at runtime.
     */
    private suspend inline fun <reified T> postFor(
        path: String,
        payload: JsonObject
    ): LorrizaResponse<T> = client.post(path) { setBody(payload) }.body()

    /**
     * Returns a builder lambda rather than a JsonObject so it can be passed straight to body() as
     * its extra fields, giving for example {adminId, instituteCode, quizId: 7}.
     */
    private fun quizId(id: Int): JsonObjectBuilder.() -> Unit = { put("quizId", JsonPrimitive(id)) }

    private fun questionJson(q: QuizQuestionInput): JsonObject = buildJsonObject {
        // A null questionId is omitted entirely, while a null explanation below is sent as an
        // explicit JSON null.
        q.questionId?.let { put("questionId", JsonPrimitive(it)) }
        put("type", JsonPrimitive(q.type))
        put("question", JsonPrimitive(q.question))
        // Encoding with the serializer nests the question data as a JSON object instead of a
        // quoted string.
        put("data", json.encodeToJsonElement(QuizQuestionDataDto.serializer(), q.data))
        put("explanation", q.explanation?.let { JsonPrimitive(it) } ?: JsonNull)
        put("marks", JsonPrimitive(q.marks))
    }

    /**
     * The only caller of postFor; its trailing lambda returns the decoded response unchanged.
     */
    override fun quizzes(): Flow<DataState<List<QuizDto>>> = executeSafeFlow(
        { postFor<List<QuizDto>>("quiz/list", body()) }
    ) { response ->
        response
    }

    /**
     * Wraps the call in a suspend lambda and uses the receiver form of executeSafeFlow, where most
     * other methods pass the call as an argument.
     */
    override fun quiz(quizId: Int): Flow<DataState<QuizDto>> = suspend {
        client.post("quiz/get") {
            setBody(body(quizId(quizId)))
        }.body<LorrizaResponse<QuizDto>>()
    }.executeSafeFlow { it }

    override fun targetCount(
        targetType: String,
        batchIds: List<Int>,
    ): Flow<DataState<QuizCountDto>> = suspend {
        client.post("quiz/target-count") {
            setBody(body {
                put("targetType", JsonPrimitive(targetType))
                // Each id becomes a JSON number in order; an empty list is sent as [].
                put("batchIds", JsonArray(batchIds.map { JsonPrimitive(it) }))
            })
        }.body<LorrizaResponse<QuizCountDto>>()
    }.executeSafeFlow { it }

    // Posts the quiz under a "data" key; optional ids are left out, other nullable fields are sent as JSON null.
    override fun save(input: QuizInput): Flow<DataState<QuizDto>> = executeSafeFlow(errorHandler = { }, block = {
        val data = buildJsonObject {
            input.quizId?.let { put("quizId", JsonPrimitive(it)) }
            put("title", JsonPrimitive(input.title))
            put("subject", input.subject?.let { JsonPrimitive(it) } ?: JsonNull)
            put("mode", JsonPrimitive(input.mode))
            put("passPct", JsonPrimitive(input.passPct))
            input.closesAt?.let { put("closesAt", JsonPrimitive(it)) }
            put("timeLimitSec", input.timeLimitSec?.let { JsonPrimitive(it) } ?: JsonNull)
            put("showRanking", JsonPrimitive(input.showRanking))
            put("targetType", JsonPrimitive(input.targetType))
            put("batchIds", JsonArray(input.batchIds.map { kotlinx.serialization.json.JsonPrimitive(it) }))
        }
        client.post {
            url("quiz/save")
            // The quiz fields sit nested under "data", beside the base fields, e.g. {adminId,
            // instituteCode, data: {title, mode, ...}}.
            setBody(body { put("data", data) })
        }.body<LorrizaResponse<QuizDto>>()
    })

    /** POST quiz/question/save — body { "quizId": Int, "data": {...} } */
    override fun saveQuestion(quizId: Int, input: QuizQuestionInput): Flow<DataState<QuizDto>> =
        executeSafeFlow({
            client.post("quiz/question/save") {
                setBody(
                    body {
                        put("quizId", JsonPrimitive(quizId))
                        // The question goes through questionJson, so its id is omitted and its
                        // explanation is sent as null by the same rules as the bulk route.
                        put("data", questionJson(input))
                    },
                )
            }.body<LorrizaResponse<QuizDto>>()
        }) { it }

    /** POST quiz/question/bulk — body { "quizId": Int, "questions": [...] } */
    override fun addQuestions(quizId: Int, inputs: List<QuizQuestionInput>): Flow<DataState<QuizDto>> =
        executeSafeFlow({
            client.post("quiz/question/bulk") {
                setBody(
                    body {
                        put("quizId", JsonPrimitive(quizId))
                        // Questions keep the order of inputs; an empty list still posts and sends
                        // "questions": [].
                        put("questions", JsonArray(inputs.map { questionJson(it) }))
                    },
                )
            }.body<LorrizaResponse<QuizDto>>()
        }) { it }

    override fun deleteQuestion(quizId: Int, questionId: Int): Flow<DataState<QuizDto>> =
        suspend {
            val payload = body {
                // Uses the put(key, Number) extension, which wraps the Int in a JsonPrimitive just
                // like the explicit calls elsewhere.
                put("quizId", quizId)
                put("questionId", questionId)
            }

            client.post("quiz/question/delete") {
                setBody(payload)
            }.body<LorrizaResponse<QuizDto>>()
        }.executeSafeFlow { it }

    override fun reorderQuestions(quizId: Int, questionIds: List<Int>): Flow<DataState<QuizDto>> =
        suspend {
            val payload = body {
                put("quizId", quizId)
                // The array keeps the caller's order, which is the order the reorder route
                // receives.
                put("questionIds", JsonArray(questionIds.map { JsonPrimitive(it) }))
            }

            client.post("quiz/question/reorder") {
                setBody(payload)
            }.body<LorrizaResponse<QuizDto>>()
        }.executeSafeFlow { it }

    // publish and close post a quiz id to the server and wrap the reply in a flow.
    /**
     * The trailing lambda passes on only the data field of the LorrizaResponse envelope.
     */
    override fun publish(quizId: Int, notify: Boolean): Flow<DataState<QuizDto>> = executeSafeFlow(
        call = {
            client.post("quiz/publish") {
                setBody(body {
                    put("quizId", JsonPrimitive(quizId))
                    // The notify flag travels with the quiz id in the same payload.
                    put("notify", JsonPrimitive(notify))
                })
            }.body<LorrizaResponse<QuizDto>>()
        }
    ) { response -> response }

    override fun close(quizId: Int): Flow<DataState<QuizDto>> = executeSafeFlow(
        call = {
            client.post("quiz/close") {
                // body(quizId(quizId)) is the shared shape for single-quiz staff routes: base
                // fields plus quizId.
                setBody(body(quizId(quizId)))
            }.body<LorrizaResponse<QuizDto>>()
        }
    ) { response -> response }

    // This file shows part of the class QuizRepositoryImpl. This part holds the
    // requests that reopen and duplicate a quiz, and uses these members declared elsewhere:
    //   private fun body(extra: JsonObjectBuilder.() -> Unit): JsonObject
    //   private fun quizId(id: Int): JsonObjectBuilder.() -> Unit
    /**
     * The trailing { it } mapper hands the decoded LorrizaResponse to executeSafeFlow unchanged.
     */
    override fun reopen(quizId: Int): Flow<DataState<QuizDto>> = executeSafeFlow(
        {
            val payload = body(quizId(quizId))
            client.post("quiz/reopen") {
                setBody(payload)
            }.body<LorrizaResponse<QuizDto>>()
        }
    ) { it }

    override fun duplicate(quizId: Int): Flow<DataState<QuizDto>> = executeSafeFlow(
        {
            val payload = body(quizId(quizId))
            client.post("quiz/duplicate") {
                setBody(payload)
            }.body<LorrizaResponse<QuizDto>>()
        }
    ) { it }

    /**
     * The reply payload is decoded as an untyped JsonElement rather than a DTO.
     */
    override fun delete(quizId: Int): Flow<DataState<JsonElement>> = executeSafeFlow(
        {
            client.post {
                url("quiz/delete")
                setBody(body(quizId(quizId)))
            }.body<LorrizaResponse<JsonElement>>()
        }
    ) { it }

    override fun results(quizId: Int): Flow<DataState<QuizResultsDto>> = executeSafeFlow(
        {
            client.post {
                url("quiz/results")
                setBody(body(quizId(quizId)))
            }.body<LorrizaResponse<QuizResultsDto>>()
        }
    ) { it }

    /*
     * Sends quiz requests over the network and returns their results as flows.
     */
    override fun remind(quizId: Int): Flow<DataState<QuizCountDto>> =
        suspend {
            client.post("quiz/remind") {
                // The qualifier names the member builder explicitly, because the Int parameter
                // here has the same name.
                setBody(body(this@QuizRepositoryImpl.quizId(quizId)))
            }.body<LorrizaResponse<QuizCountDto>>()
        }.executeSafeFlow { it }

    override fun postToExams(quizId: Int): Flow<DataState<QuizExamPostDto>> =
        suspend {
            client.post("quiz/post-to-exams") {
                setBody(body(this@QuizRepositoryImpl.quizId(quizId)))
            }.body<LorrizaResponse<QuizExamPostDto>>()
        }.executeSafeFlow { it }

    override fun studentQuizzes(): Flow<DataState<QuizListDto>> = executeSafeFlow(
        call = {
            client.post("quiz/student/list") {
                // Sends the student base fields only, the same request studentQuizzesOrNull makes.
                setBody(studentBody())
            }.body<LorrizaResponse<QuizListDto>>()
        },
    )

    // Returns null on any failure or unsuccessful response; cancellation is still propagated.
    override suspend fun studentQuizzesOrNull(): QuizListDto? =
        try {
            // takeIf yields the data only when isSuccess is true, so an unsuccessful envelope
            // gives null, as does a successful one whose data is null.
            client.post("quiz/student/list") { setBody(studentBody()) }
                .body<LorrizaResponse<QuizListDto>>().takeIf { it.isSuccess }?.data
        } catch (e: CancellationException) {
            // Caught ahead of the general Throwable branch so a cancelled coroutine stays
            // cancelled instead of becoming a null result.
            throw e
        } catch (_: Throwable) {
            null
        }

    // The two student quiz calls: each builds a request body, posts it and decodes the typed response.
    // Members used here, declared elsewhere in the class:
    //   private fun studentBody(extra: JsonObjectBuilder.() -> Unit): JsonObject
    override fun start(quizId: Int, retryMissed: Boolean): Flow<DataState<QuizAttemptDto>> =
        executeSafeFlow(
            {
                val response = client.post("quiz/student/start") {
                    setBody(
                        studentBody {
                            put("quizId", JsonPrimitive(quizId))
                            // retryMissed is sent as a JSON boolean beside the quiz id and the
                            // student fields.
                            put("retryMissed", JsonPrimitive(retryMissed))
                        }
                    )
                }
                // The full generic LorrizaResponse type is named so body() can deserialize the
                // wrapped payload.
                response.body<LorrizaResponse<QuizAttemptDto>>()
            },
            fallbackResponse = { it }
        )

    override fun answer(
        attemptId: Int,
        questionId: Int,
        answer: QuizGivenDto
    ): Flow<DataState<QuizFeedbackDto>> = executeSafeFlow(
        {
            val response = client.post("quiz/student/answer") {
                setBody(
                    studentBody {
                        put("attemptId", JsonPrimitive(attemptId))
                        put("questionId", JsonPrimitive(questionId))
                        // The given answer is encoded as a nested JSON object under "answer",
                        // alongside attemptId and questionId.
                        put("answer", json.encodeToJsonElement(QuizGivenDto.serializer(), answer))
                    }
                )
            }
            response.body<LorrizaResponse<QuizFeedbackDto>>()
        },
        fallbackResponse = { it }
    )

    override fun submit(attemptId: Int): Flow<DataState<QuizOutcomeDto>> = executeSafeFlow(
        apiCall = {
            client.post("quiz/student/submit") {
                // A submit identifies the attempt only by attemptId; the student fields come from
                // studentBody.
                setBody(studentBody { put("attemptId", JsonPrimitive(attemptId)) })
            }.body<LorrizaResponse<QuizOutcomeDto>>()
        },
        errorHandler = {
            it.message ?: "Could not submit the assessment."
        },
    )

    /**
     * The errorHandler lambda yields the throwable's message, falling back to the fixed text only
     * when that message is null.
     */
    override fun result(quizId: Int): Flow<DataState<QuizOutcomeDto>> = executeSafeFlow(
        apiCall = {
            client.post("quiz/student/result") {
                setBody(studentBody { put("quizId", JsonPrimitive(quizId)) })
            }.body<LorrizaResponse<QuizOutcomeDto>>()
        },
        errorHandler = {
            it.message ?: "The assessment result isn't available yet."
        },
    )

    /**
     * quizId is optional: when null, the key is left out, e.g. {adminId, instituteCode, studentId,
     * studentKey} alone.
     */
    override fun board(quizId: Int?): Flow<DataState<QuizBoardDto>> = executeSafeFlow(
        request = {
            val body = studentBody { quizId?.let { put("quizId", JsonPrimitive(it)) } }
            client.post("quiz/student/board") { setBody(body) }
                .body<LorrizaResponse<QuizBoardDto>>()
        },
        failureLog = { }
    )

    /**
     * Returns nothing and never reports failure; any error other than cancellation, including a
     * decoding error, is ignored.
     */
    override suspend fun leftAppQuietly(attemptId: Int) {
        try {
            val body = studentBody { put("attemptId", JsonPrimitive(attemptId)) }
            // The reply is decoded into a JsonElement and discarded, so decoding errors fall into
            // the same catch.
            client.post("quiz/student/left-app") { setBody(body) }
                .body<LorrizaResponse<JsonElement>>()
        } catch (e: CancellationException) { throw e } catch (_: Throwable) { /* best-effort */ }
    }
}

