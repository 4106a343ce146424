/*
 * Talks to the course API over Ktor for both sides of the course feature. The staff side covers
 * courses, sections, lessons, quizzes, doubts, enrolments and video uploads, and the learner side
 * covers playback, notes, quiz play and progress. Each request builds a JSON body that starts with
 * identity fields read from SharePref at call time, posts it to a relative course path and decodes
 * a LorrizaResponse envelope. Most flow-returning calls pass that fetch to executeSafeFlow, while
 * the suspend calls either unwrap the envelope and throw, or run inside quietly and turn failures
 * into null or false. Learner calls pick their path prefix and body shape from the signed-in role
 * on every call, and the student and batch lists come from the local database and BatchRepository
 * instead.
 */
package repository

import data.domain.model.Student
import data.domain.useCaseModel.BatchListItem
import data.localDb.dao.DataDao
import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.CourseBeatDto
import data.network.dto.CourseCaptureDto
import data.network.dto.CourseCertificateDto
import data.network.dto.CourseDetailDto
import data.network.dto.CourseDoubtDto
import data.network.dto.CourseDto
import data.network.dto.CourseEnrollResultDto
import data.network.dto.CourseInsightsDto
import data.network.dto.CourseLessonFileDto
import data.network.dto.CourseNoteDto
import data.network.dto.CoursePartUrlDto
import data.network.dto.CoursePlayDto
import data.network.dto.CourseProgressItemDto
import data.network.dto.CourseQuizDto
import data.network.dto.CourseQuizInfoDto
import data.network.dto.CourseQuizResultDto
import data.network.dto.CourseQuizSourceDto
import data.network.dto.CourseStorageDto
import data.network.dto.CourseStudentsDto
import data.network.dto.CourseUploadStartDto
import data.network.dto.CourseVideoStatusDto
import data.network.dto.QuizAttemptDto
import data.network.dto.QuizFeedbackDto
import data.network.dto.QuizGivenDto
import data.network.dto.QuizOutcomeDto
import data.network.dto.QuizQuestionDataDto
import data.network.dto.StudentCourseDto
import data.network.dto.StudentCourseListDto
import data.network.executeSafeFlow
import database.LocalDatabase
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readRawBytes
import io.ktor.http.HttpStatusCode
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
import kotlinx.serialization.json.putJsonObject
import ui.batch.repository.BatchRepository
import utils.SharePref
import utils.User
import utils.batchScopeStaffId
import utils.staffData


/**
 * The constructor keeps only what later calls read: the HttpClient for every request, SharePref
 * for identity and role, the DAO taken from LocalDatabase, and BatchRepository for batch lists. No
 * request result is cached between calls, so each method reads the current user afresh when it
 * runs.
 */
class CourseRepositoryImpl(
    httpClient: HttpClient,
    private val sharePref: SharePref,
    localDatabase: LocalDatabase,
    private val batchRepository: BatchRepository
) : CourseRepository {

    private val client: HttpClient = httpClient

    /**
     * The DAO is fetched once at construction; collectStudents is its only reader in this class.
     */
    private val dataDao = localDatabase.dataDao()

    /**
     * Used only to encode quiz answers. Properties still at their default values are dropped and
     * null properties are left out instead of being written as JSON null, so the answer object
     * holds only non-default, non-null fields. ignoreUnknownKeys matters only when decoding and
     * has no effect on encoding.
     */
    private val quizJson = Json {
        ignoreUnknownKeys = true
        encodeDefaults = false
        explicitNulls = false
    }

    /** Admin/staff body — always adminId + instituteCode (+ staffId). */
    private fun body(extra: JsonObjectBuilder.() -> Unit = {}) = buildJsonObject {
        // The !! makes every staff-shaped request throw a NullPointerException before any network
        // call when SharePref has no adminId or instituteCode. Inside quietly that exception
        // becomes a null result like any other failure.
        put("adminId", JsonPrimitive(sharePref.adminId!!))
        put("instituteCode", JsonPrimitive(sharePref.instituteCode!!))
        // staffId is added only when the current user has staff data with a non-null id. Without
        // it the key is absent, not sent as null.
        sharePref.currentUser.staffData?.staffId?.let { put("staffId", JsonPrimitive(it)) }
        // extra runs after the identity fields, so its keys follow them in the object. A key it
        // repeats replaces the identity value, because JsonObjectBuilder.put overwrites the
        // earlier entry.
        extra()
    }

    /**
     * Learner routes depend on the signed-in role: students use
     * `courses/student/…`, everyone else `courses/team/…`.
     */
    private val learnerIsStudent: Boolean
        get() = sharePref.currentUser is User.StudentUser

    /**
     * The prefix is chosen on each call. For example, learner("quiz/play/start") gives
     * "courses/student/quiz/play/start" for a student and "courses/team/quiz/play/start" for any
     * other user.
     */
    private fun learner(path: String): String =
        if (learnerIsStudent) "courses/student/$path" else "courses/team/$path"

    /**
     * Students send the student request shape (studentKey identity plus
     * adminId); everyone else sends the admin/staff shape above.
     */
    private fun learnerBody(extra: JsonObjectBuilder.() -> Unit = {}) =
        if (learnerIsStudent) studentBody(extra) else body(extra)

    private fun studentBody(extra: JsonObjectBuilder.() -> Unit = {}) = buildJsonObject {
        // The cast throws ClassCastException for a user who is not a student. Callers therefore
        // check the role first: learnerBody does so through learnerIsStudent, and
        // studentCoursesOrNull through its own is-check.
        val profile = (sharePref.currentUser as User.StudentUser).profile
        put("adminId", JsonPrimitive(profile.adminId))
        put("instituteCode", JsonPrimitive(profile.instituteCode))
        // Unlike body(), the identity comes from the stored student profile instead of SharePref's
        // adminId and instituteCode fields, and no staffId is ever added.
        put("studentId", JsonPrimitive(profile.studentId))
        // The profile's password field goes under studentKey with every student-shaped request. As
        // in body(), extra runs last and can add or replace keys.
        put("studentKey", JsonPrimitive(profile.password))
        extra()
    }

    /** POST and decode the API envelope. */
    private suspend inline fun <reified T> postFor(path: String, payload: JsonObject): LorrizaResponse<T> =
        client.post(path) { setBody(payload) }.body<LorrizaResponse<T>>()

    /** POST and unwrap the API envelope, surfacing its message on failure. */
    private suspend inline fun <reified T> postOrThrow(path: String, payload: JsonObject): T {
        // Two cases throw the same IllegalStateException: an envelope marked unsuccessful, and a
        // successful one whose data is null. Both use the envelope message, or a fixed fallback
        // when the message is null. A reply that cannot be decoded as LorrizaResponse<T> throws
        // from body() before either check runs.
        val envelope = client.post(path) { setBody(payload) }.body<LorrizaResponse<T>>()
        if (!envelope.isSuccess) throw IllegalStateException(envelope.message ?: "Something went wrong")
        return envelope.data ?: throw IllegalStateException(envelope.message ?: "Something went wrong")
    }

    /** Puts [value] under [key], or JSON null when [value] is null. */
    private fun JsonObjectBuilder.putNullable(key: String, value: String?): JsonElement? =
        put(key, value?.let { JsonPrimitive(it) } ?: JsonNull)

    /**
     * The Int overload follows the same rule. putNullable("validityDays", null) writes
     * "validityDays": null, and putNullable("validityDays", 30) writes "validityDays": 30. Either
     * way the key is present, which is how these fields differ from the ones that are skipped with
     * ?.let.
     */
    private fun JsonObjectBuilder.putNullable(key: String, value: Int?): JsonElement? =
        put(key, value?.let { JsonPrimitive(it) } ?: JsonNull)

    /*
     * Fetches the course storage and the course list from the remote API.
     */
    override fun storage(): Flow<DataState<CourseStorageDto>> = executeSafeFlow(
        fetch = {
            val requestBody = body()
            client.post("courses/storage") {
                // body() with no extra carries only the identity fields: adminId, instituteCode
                // and, for staff, staffId.
                setBody(requestBody)
            }.body<LorrizaResponse<CourseStorageDto>>()
        },
    ) { it }

    override fun courses(): Flow<DataState<List<CourseDto>>> = executeSafeFlow(
        fetch = {
            val requestBody = body()
            client.post("courses/list") {
                // The body is the same identity-only one as storage; the envelope's data is
                // decoded as a list of CourseDto.
                setBody(requestBody)
            }.body<LorrizaResponse<List<CourseDto>>>()
        },
    ) { it }

    /*
     * HTTP-backed course metadata access.
     */
    override fun course(courseId: Int): Flow<DataState<CourseDetailDto>> = executeSafeFlow(
        request = {
            val payload = body { put("courseId", JsonPrimitive(courseId)) }
            client.post("courses/get") {
                // courseId is the only field added to the identity body, sent as a JSON number.
                setBody(payload)
            }.body<LorrizaResponse<CourseDetailDto>>()
        },
        transform = { it },
    )

    /**
     * The trailing lambda maps the decoded LorrizaResponse to its data field, which becomes the
     * emitted result.
     */
    override fun saveCourse(input: CourseInput): Flow<DataState<CourseDetailDto>> =
        executeSafeFlow<CourseDetailDto, CourseDetailDto>(
            request = {
                client.post("courses/save") {
                    // The course fields sit in a nested "data" object inside the identity body,
                    // not beside adminId and instituteCode.
                    setBody(body {
                        put("data", buildJsonObject {
                            // courseId is left out entirely when null, while the nullable text and
                            // number fields below go out as explicit nulls through putNullable.
                            // title, accessType and the two booleans are always written.
                            input.courseId?.let { put("courseId", kotlinx.serialization.json.JsonPrimitive(it)) }
                            put("title", kotlinx.serialization.json.JsonPrimitive(input.title))
                            putNullable("subtitle", input.subtitle)
                            putNullable("description", input.description)
                            putNullable("coverFileId", input.coverFileId)
                            putNullable("language", input.language)
                            put("accessType", kotlinx.serialization.json.JsonPrimitive(input.accessType))
                            putNullable("validityDays", input.validityDays)
                            put("allowDesktop", kotlinx.serialization.json.JsonPrimitive(input.allowDesktop))
                            put("doubtsEnabled", kotlinx.serialization.json.JsonPrimitive(input.doubtsEnabled))
                            // batchIds is always sent as an array. It is empty when the input list
                            // is empty, and listOf(4, 9) becomes [4,9].
                            put("batchIds", kotlinx.serialization.json.JsonArray(input.batchIds.map { kotlinx.serialization.json.JsonPrimitive(it) }))
                        })
                    })
                }.body<LorrizaResponse<CourseDetailDto>>()
            },
        ) { it }

    // ── Status / Delete ───────────────────────────────────────────────────────

    override fun setStatus(courseId: Int, status: String): Flow<DataState<CourseDetailDto>> = executeSafeFlow({
        // status is forwarded as the given string; this method does not check its value.
        val resp = client.post("courses/status") {
            setBody(body {
                put("courseId", JsonPrimitive(courseId))
                put("status", JsonPrimitive(status))
            })
        }
        resp.body<LorrizaResponse<CourseDetailDto>>()
    }) { it }

    /**
     * The reply data is kept as a raw JsonElement, so this method assumes nothing about its shape.
     */
    override fun deleteCourse(courseId: Int): Flow<DataState<JsonElement>> = executeSafeFlow({
        val resp = client.post("courses/delete") {
            setBody(body {
                put("courseId", JsonPrimitive(courseId))
            })
        }
        resp.body<LorrizaResponse<JsonElement>>()
    }) { it }

    override fun saveSection(courseId: Int, sectionId: Int?, title: String): Flow<DataState<CourseDetailDto>> {
        // sectionId is left out when null instead of being sent as null. The success lambda prints
        // a line to standard output each time it runs and then passes the value on.
        return executeSafeFlow(
            apiCall = {
                client.post("courses/section/save") {
                    setBody(body {
                        put("courseId", JsonPrimitive(courseId))
                        if (sectionId != null) put("sectionId", JsonPrimitive(sectionId))
                        put("title", JsonPrimitive(title))
                    })
                }.body<LorrizaResponse<CourseDetailDto>>()
            },
            onSuccess = { println("Course section saved successfully"); it }
        )
    }

    /**
     * The reply is decoded as CourseDetailDto, as in saveSection, and this success lambda also
     * prints to standard output.
     */
    override fun deleteSection(sectionId: Int): Flow<DataState<CourseDetailDto>> {
        return executeSafeFlow(
            apiCall = {
                client.post("courses/section/delete") {
                    setBody(body {
                        put("sectionId", JsonPrimitive(sectionId))
                    })
                }.body<LorrizaResponse<CourseDetailDto>>()
            },
            onSuccess = { println("Course section deleted successfully"); it }
        )
    }

    /* ───────── Sections ───────── */

    // Sends the new order of a course's sections and of the lessons inside each section.
    override fun reorder(courseId: Int, plan: List<Pair<Int, List<Int>>>): Flow<DataState<CourseDetailDto>> = suspend {
        val body = body {
            put("courseId", JsonPrimitive(courseId))
            // Pairs keep the order in which they are given. The plan listOf(3 to listOf(10, 11), 4
            // to listOf(12)) becomes sections [{sectionId:3, lessonIds:[10,11]}, {sectionId:4,
            // lessonIds:[12]}], so list position is the only thing that carries the new order.
            put("sections", JsonArray(plan.map { (secId, orderedLessonIds) ->
                buildJsonObject {
                    put("sectionId", JsonPrimitive(secId))
                    put("lessonIds", JsonArray(orderedLessonIds.map { JsonPrimitive(it) }))
                }
            }))
        }
        // Here the suspend lambda becomes a flow through the executeSafeFlow extension on it, not
        // through the function form with named arguments used above.
        client.post("courses/reorder") { setBody(body) }
            .body<LorrizaResponse<CourseDetailDto>>()
    }.executeSafeFlow { it }

    /* ────────── Lessons ────────── */

    override fun saveLesson(input: LessonInput): Flow<DataState<CourseDetailDto>> =
        executeSafeFlow(
            apiCall = {
                val form = bodySaveLesson(input)
                client.post("courses/lesson/save") { setBody(form) }
                    .body<LorrizaResponse<CourseDetailDto>>()
            },
            apiCollector = { if (it.isSuccess) it.data else error(it.message ?: "Something went wrong") }
        )

    /**
     * This suspend version sends the same bodySaveLesson payload as saveLesson. saveLesson's
     * collector throws only on an unsuccessful envelope and passes null data through on success,
     * but this method also throws when a successful envelope has null data, so any value it
     * returns is a non-null CourseDetailDto.
     */
    override suspend fun saveLessonOrThrow(input: LessonInput): CourseDetailDto {
        val form = bodySaveLesson(input)
        val response = client.post("courses/lesson/save") { setBody(form) }
            .body<LorrizaResponse<CourseDetailDto>>()
        if (!response.isSuccess) error(response.message ?: "Something went wrong")
        return response.data ?: error(response.message ?: "Something went wrong")
    }

    // Lesson deletion and video status requests, which post a JSON body and wrap the response in a flow.
    /**
     * The second lambda unwraps the LorrizaResponse, so collectors get only its data field, here the
     * course detail sent back after deletion.
     */
    override fun deleteLesson(lessonId: Int): Flow<DataState<CourseDetailDto>> = executeSafeFlow({
        // Only lessonId joins the identity body, and the reply is decoded as the course detail
        // type.
        client.post("courses/lesson/delete") {
            setBody(body {
                put("lessonId", JsonPrimitive(lessonId))
            })
        }.body<LorrizaResponse<CourseDetailDto>>()
    }) { response -> response }

    override fun videoStatus(videoIds: List<Int>): Flow<DataState<List<CourseVideoStatusDto>>> = executeSafeFlow({
        client.post("courses/video/status") {
            setBody(body {
                // The ids map to JSON numbers in the given order. An empty list sends an empty
                // array and does not drop the key.
                put("videoIds", JsonArray(videoIds.map(::JsonPrimitive)))
            })
        }.body<LorrizaResponse<List<CourseVideoStatusDto>>>()
    }) { response -> response }

    /**
     * The reply data is kept as a raw JsonElement; only videoId is added to the identity body.
     */
    override fun retryVideo(videoId: Int): Flow<DataState<JsonElement>> = suspend {
        client.post("courses/video/retry") { setBody(body { put("videoId", JsonPrimitive(videoId)) }) }
            .body<LorrizaResponse<JsonElement>>()
    }.executeSafeFlow { it }

    /**
     * courseId is the only added field, and the reply decodes into CourseStudentsDto.
     */
    override fun students(courseId: Int): Flow<DataState<CourseStudentsDto>> = suspend {
        client.post("courses/students") { setBody(body { put("courseId", JsonPrimitive(courseId)) }) }
            .body<LorrizaResponse<CourseStudentsDto>>()
    }.executeSafeFlow { it }

    /*
     * Implementation of [CourseRepository] using Ktor.
     */
    // A. Enrollment Operations
    override fun enroll(
        courseId: Int,
        studentIds: List<Int>,
        validityDays: Int?
    ): Flow<DataState<CourseEnrollResultDto>> = executeSafeFlow(
        block = {
            val payload = body {
                put("courseId", JsonPrimitive(courseId))
                put("studentIds", JsonArray(studentIds.map { JsonPrimitive(it) }))
                // validityDays is always present, as null when not given. enroll(5, listOf(1, 2),
                // null) sends courseId 5, studentIds [1,2] and validityDays null.
                putNullable("validityDays", validityDays)
            }
            client.post("courses/enroll") {
                setBody(payload)
            }.body<LorrizaResponse<CourseEnrollResultDto>>()
        },
        // The reply is an envelope whatever the HTTP status, so its message is shown, or a generic one.
        errorHandler = { it.message ?: "Something Went Wrong" }
    )

    /**
     * Only enrollmentId is added, and the reply data stays a raw JsonElement.
     */
    override fun revoke(enrollmentId: Int): Flow<DataState<JsonElement>> = executeSafeFlow(
        block = {
            val payload = body { put("enrollmentId", JsonPrimitive(enrollmentId)) }
            client.post("courses/enrollment/revoke") {
                setBody(payload)
            }.body<LorrizaResponse<JsonElement>>()
        },
        // The reply is an envelope whatever the HTTP status, so its message is shown, or a generic one.
        errorHandler = { it.message ?: "Something Went Wrong" }
    )

    /*
     * This file shows one part of the class CourseRepositoryImpl, which holds the
     * repository calls that reset student devices and fetch course captures over HTTP.
     * Members used here but declared in other parts of the class:
     *   private fun body(extra: (JsonObjectBuilder) -> Unit): JsonObject
     */
    override fun resetDevices(studentId: Int): Flow<DataState<JsonElement>> =
        executeSafeFlow(
            request = {
                val payload = body { put("studentId", JsonPrimitive(studentId)) }
                client.post("courses/devices/reset") { setBody(payload) }
                    .body<LorrizaResponse<JsonElement>>()
            },
            errorHandler = { },
        )

    override fun captures(courseId: Int?): Flow<DataState<List<CourseCaptureDto>>> =
        executeSafeFlow(
            request = {
                // courseId is only sent when one is given
                val payload = body {
                    courseId?.let { put("courseId", JsonPrimitive(it)) }
                }
                client.post("courses/captures") { setBody(payload) }
                    .body<LorrizaResponse<List<CourseCaptureDto>>>()
            },
            errorHandler = { },
        )

    // Holds the HTTP client and the two course requests, preview play and quiz,
    // which build a JSON body and post it to the server.
    override fun previewPlay(lessonId: Int, deviceKey: String, platform: String): Flow<DataState<CoursePlayDto?>> = executeSafeFlow(
        api = {
            client.post("courses/preview/play") {
                // The reply is decoded into the LorrizaResponse envelope by body(), so a reply of
                // another shape fails during decoding inside api.
                setBody(
                    body {
                        // Unlike play, which goes through learner() and learnerBody, this preview
                        // request always uses the fixed staff path and the staff-shaped body. It
                        // sends no deviceLabel and no tampered flag.
                        put("lessonId", JsonPrimitive(lessonId))
                        put("deviceKey", JsonPrimitive(deviceKey))
                        put("platform", JsonPrimitive(platform))
                    }
                )
            }.body<LorrizaResponse<CoursePlayDto>>()
        },
        errorHandler = { }
    )

    override fun quiz(lessonId: Int): Flow<DataState<CourseQuizDto>> = executeSafeFlow(
        api = {
            client.post("courses/quiz/get") {
                // lessonId is the only added field, and the reply decodes into CourseQuizDto.
                setBody(body { put("lessonId", JsonPrimitive(lessonId)) })
            }.body<LorrizaResponse<CourseQuizDto>>()
        },
        errorHandler = { }
    )

    /**
     * Differs from quizJson in writing properties that still hold their default values. Because
     * explicitNulls keeps its default here, null properties are written as JSON null, not left
     * out.
     */
    private val questionQuizJson = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    private fun questionJson(q: QuizQuestionInput): JsonObject = buildJsonObject {
        // questionId is left out when null. type and question are always written as strings.
        q.questionId?.let { put("questionId", JsonPrimitive(it)) }
        put("type", JsonPrimitive(q.type))
        put("question", JsonPrimitive(q.question))
        // Encoding through questionQuizJson with encodeDefaults means fields of data still at their
        // default values are still written.
        put("data", questionQuizJson.encodeToJsonElement(QuizQuestionDataDto.serializer(), q.data))
        // A missing explanation is sent as JSON null
        put("explanation", JsonPrimitive(q.explanation))
    }

    override fun saveQuestion(lessonId: Int, input: QuizQuestionInput): Flow<DataState<CourseQuizDto>> =
        suspend {
            client.post("courses/quiz/question/save") {
                setBody(body {
                    put("lessonId", JsonPrimitive(lessonId))
                    // The question object built by questionJson is nested under "data", with
                    // lessonId beside it in the identity body.
                    put("data", questionJson(input))
                })
            }.body<LorrizaResponse<CourseQuizDto>>()
        }.executeSafeFlow { it }

    override fun addQuestions(
        lessonId: Int,
        inputs: List<QuizQuestionInput>,
    ): Flow<DataState<CourseQuizDto>> =
        suspend {
            val json = body {
                put("lessonId", JsonPrimitive(lessonId))
                // Each input passes through the same questionJson, so bulk and single saves share
                // one question shape. The array keeps the order of inputs.
                put("questions", JsonArray(inputs.map { questionJson(it) }))
            }
            client.post("courses/quiz/question/bulk") {
                setBody(json)
            }.body<LorrizaResponse<CourseQuizDto>>()
        }.executeSafeFlow { it }

    override fun quizSources(): Flow<DataState<List<CourseQuizSourceDto>>> =
        suspend {
            // The body holds only identity fields; the reply is a list of CourseQuizSourceDto.
            val json = body()
            client.post("courses/quiz/sources") {
                setBody(json)
            }.body<LorrizaResponse<List<CourseQuizSourceDto>>>()
        }.executeSafeFlow { it }

    // Quiz operations: submitting a quiz pass result and importing quiz questions,
    // each sent to the server as a JSON body and returned as a safe flow of results.
    // ── Quiz ──────────────────────────────────────────────────────────────────

    override fun setQuizPass(lessonId: Int, passPct: Int): Flow<DataState<CourseQuizDto>> =
        executeSafeFlow({
            client.post("courses/quiz/pass") {
                setBody(body {
                    put("lessonId", JsonPrimitive(lessonId))
                    // passPct is sent exactly as given; no range check is made here.
                    put("passPct",  JsonPrimitive(passPct))
                })
            }.body<LorrizaResponse<CourseQuizDto>>()
        }) { it }

    override fun importQuestions(lessonId: Int, quizId: Int): Flow<DataState<CourseQuizDto>> =
        executeSafeFlow({
            // The response is decoded as LorrizaResponse, like setQuizPass, and only its data
            // reaches the flow.
            client.post("courses/quiz/import") {
                setBody(body {
                    put("lessonId", JsonPrimitive(lessonId))
                    // Both ids are added beside the identity fields, and the reply decodes into
                    // CourseQuizDto.
                    put("quizId",   JsonPrimitive(quizId))
                })
            }.body<LorrizaResponse<CourseQuizDto>>()
        }) { it }

    /**
     * Both ids are sent as JSON numbers. The trailing { it } hands the decoded LorrizaResponse on
     * unchanged.
     */
    override fun deleteQuestion(lessonId: Int, questionId: Int): Flow<DataState<CourseQuizDto>> = executeSafeFlow(
        {
            client.post("courses/quiz/question/delete") {
                setBody(
                    body {
                        put("lessonId", JsonPrimitive(lessonId))
                        put("questionId", JsonPrimitive(questionId))
                    }
                )
            }.body<LorrizaResponse<CourseQuizDto>>()
        }
    ) { it }

    override fun reorderQuestions(
        lessonId: Int,
        questionIds: List<Int>
    ): Flow<DataState<CourseQuizDto>> = executeSafeFlow(
        {
            client.post("courses/quiz/question/reorder") {
                setBody(
                    body {
                        put("lessonId", JsonPrimitive(lessonId))
                        // Array position carries the order. listOf(7, 3, 5) is sent as [7,3,5] in
                        // that sequence.
                        put("questionIds", JsonArray(questionIds.map { JsonPrimitive(it) }))
                    }
                )
            }.body<LorrizaResponse<CourseQuizDto>>()
        }
    ) { it }

    override fun quizResults(lessonId: Int): Flow<DataState<List<CourseQuizResultDto>>> =
        executeSafeFlow({ client.post("courses/quiz/results") { setBody(body { put("lessonId", JsonPrimitive(lessonId)) }) }.body<LorrizaResponse<List<CourseQuizResultDto>>>() }) { response -> response }

    override fun courseDoubts(
        courseId: Int,
        onlyOpen: Boolean,
    ): Flow<DataState<List<CourseDoubtDto>>> = executeSafeFlow({
        client.post("courses/doubts") {
            setBody(body {
                put("courseId", JsonPrimitive(courseId))
                // The Boolean maps to a filter string: true sends "open" and false sends "all". No
                // other filter value can be sent from this method.
                put("filter", JsonPrimitive(if (onlyOpen) "open" else "all"))
            })
        }.body<LorrizaResponse<List<CourseDoubtDto>>>()
    }) { response -> response }

    override fun answerDoubt(doubtId: Int, answer: String): Flow<DataState<JsonElement>> =
        executeSafeFlow({
            client.post("courses/doubts/answer") {
                setBody(body {
                    put("doubtId", JsonPrimitive(doubtId))
                    // The answer text is sent as given under "answer", and the reply data stays
                    // raw JSON.
                    put("answer", JsonPrimitive(answer))
                })
            }.body<LorrizaResponse<JsonElement>>()
        }) { it }

    override fun deleteDoubt(doubtId: Int): Flow<DataState<JsonElement>> =
        executeSafeFlow({
            client.post("courses/doubts/delete") {
                setBody(body {
                    // Only doubtId is added, and the reply data stays a raw JsonElement.
                    put("doubtId", JsonPrimitive(doubtId))
                })
            }.body<LorrizaResponse<JsonElement>>()
        }) { it }

    /**
     * Posts the course id as a JSON body and turns the reply into a flow of
     * data states.
     */
    override fun insights(courseId: Int): Flow<DataState<CourseInsightsDto>> =
        executeSafeFlow<CourseInsightsDto, CourseInsightsDto>({
            // The id travels in the JSON body, not the path, and the reply is decoded as a
            // LorrizaResponse wrapper around the insights.
            client.post("courses/insights") { setBody(body { put("courseId", JsonPrimitive(courseId)) }) }
                .body<LorrizaResponse<CourseInsightsDto>>()
        }) { it }

    /*
     * Implementation of [CourseRepository] using a Ktor client.
     */
    override suspend fun uploadStart(
        courseId: Int,
        fileName: String,
        sizeBytes: Long,
        mimeType: String,
    ): CourseUploadStartDto {
        // These keys are snake_case and are written with the kotlinx put overloads for String and
        // Number. fileName is sent twice, as title and as file_name, and sizeBytes goes out as a
        // JSON number.
        val response =
            client.post("courses/video/upload/start") {
                setBody(
                    body {
                        put("course_id", courseId)
                        put("title", fileName)
                        put("file_name", fileName)
                        put("size", sizeBytes)
                        put("mime_type", mimeType)
                    },
                )
            }
        val tr = response.body<LorrizaResponse<CourseUploadStartDto>>()
        // An unsuccessful envelope throws with its message or a fixed fallback, and a successful
        // one with null data also throws. A normal return therefore always carries a non-null
        // CourseUploadStartDto.
        if (!tr.isSuccess) {
            throw IllegalStateException(tr.message ?: "Something went wrong")
        }
        return tr.data ?: throw IllegalStateException(tr.message ?: "Something went wrong")
    }

    // Requests the upload URLs for the given parts of a video.
    override suspend fun uploadParts(videoId: Int, partNumbers: List<Int>): List<CoursePartUrlDto> {
        val payload = body {
            put("videoId", videoId)
            // The part numbers travel under the key "itemIds". For example, listOf(1, 2, 3)
            // becomes "itemIds":[1,2,3] in the order given.
            put("itemIds", JsonArray(partNumbers.map(::JsonPrimitive)))
        }
        val response = client.post("courses/video/upload/parts") {
            setBody(payload)
        }.body<LorrizaResponse<List<CoursePartUrlDto>>>()
        // This follows the same two-way throw rule as uploadStart, so a returned list is never
        // null, though it can be empty if the server sends an empty array.
        if (!response.isSuccess) {
            throw IllegalStateException(response.message ?: "Something went wrong")
        }
        return response.data ?: throw IllegalStateException(response.message ?: "Something went wrong")
    }

    // Posts the video id and its part etags to finish the upload, then checks the server's reply.
        override suspend fun uploadComplete(
        videoId: Int,
        etags: Map<Int, String>,
    ) {
        val res: LorrizaResponse<JsonElement> = client
            .post("courses/video/upload/complete") {
                setBody(body {
                    put("videoId", videoId)
                    // The etag map becomes an object keyed by the part number written as text.
                    // mapOf(1 to "a", 2 to "b") gives {"1":"a","2":"b"}, in the map's iteration
                    // order.
                    putJsonObject("etags") {
                        etags.forEach { (part, etag) -> put(part.toString(), etag) }
                    }
                })
            }.body()
        if (!res.isSuccess) {
            throw IllegalStateException(res.message?:"Something went wrong")
        }
        // Nothing is returned, but null data is still treated as a failure and throws, so a
        // successful call needs some non-null data in the reply.
        res.data ?: throw IllegalStateException(res.message?:"Something went wrong")
    }

    /**
     * POST courses/video/upload/abort for [videoId].
     *
     * Best-effort: any failure, including a bad or empty response, is swallowed.
     */
    override suspend fun uploadAbort(videoId: Int) {
        // runCatching discards both the decoded reply and any exception, so the caller gets no
        // sign of whether the abort reached the server.
        runCatching {
            client.post("courses/video/upload/abort") {
                setBody(body {
                    // The id goes under the snake_case key video_id.
                    put("video_id", videoId)
                })
            }.body<LorrizaResponse<JsonElement>>()
        }
    }

    /**
     * POST learner "list", decoded into [StudentCourseListDto].
     */
    override fun studentCourses(): Flow<DataState<StudentCourseListDto>> = suspend {
        // The role decides both the path and the body: a student posts a studentBody to
        // courses/student/list, and anyone else posts the staff body to courses/team/list.
        client.post(learner("list")) {
            setBody(learnerBody())
        }.body<LorrizaResponse<StudentCourseListDto>>()
    }.executeSafeFlow { response ->
        response
    }

    // Sends the student course and play requests to the learner endpoints and returns their results as flows.
    // ── Learner course player ─────────────────────────────────────────────

    override fun studentCourse(courseId: Int): Flow<DataState<StudentCourseDto>> =
        suspend {
            client.post(learner("course")) {
                // courseId is added after the identity fields of whichever body shape the role
                // selects.
                setBody(learnerBody { put("courseId", JsonPrimitive(courseId)) })
            }.body<LorrizaResponse<StudentCourseDto>>()
        }.executeSafeFlow { it }

    override fun play(
        lessonId: Int, deviceKey: String, deviceLabel: String,
        platform: String, tampered: Boolean,
    ): Flow<DataState<CoursePlayDto?>> =
        suspend {
            // The device details and the tampered flag are sent as given, beside the role's
            // identity fields.
            client.post(learner("play")) {
                setBody(learnerBody {
                    put("lessonId", JsonPrimitive(lessonId))
                    put("deviceKey", JsonPrimitive(deviceKey))
                    put("deviceLabel", JsonPrimitive(deviceLabel))
                    put("platform", JsonPrimitive(platform))
                    put("tampered", JsonPrimitive(tampered))
                })
            }.body<LorrizaResponse<CoursePlayDto>>()
        }.executeSafeFlow { it }

    /** Raw bytes of a file URL, or null on failure or when empty. */
    override suspend fun fileBytes(url: String): ByteArray? =
        runCatching {
            // The whole body is read into memory before the empty check. A thrown exception or a
            // zero-length result both end up as null.
            val response: HttpResponse = client.get(url)
            response.readRawBytes()
        }.getOrNull()?.takeIf { it.isNotEmpty() }

    /** POSTs the learner body with the lesson id to the learner "file" endpoint. */
    override fun lessonFile(lessonId: Int): Flow<DataState<CourseLessonFileDto?>> =
        executeSafeFlow(
            request = {
                val path = learner("file")
                val payload = learnerBody { put("lessonId", lessonId) }
                client.post(path) { setBody(payload) }.body<LorrizaResponse<CourseLessonFileDto>>()
            },
            mapper = { it }
        )

    //  Learner session
    override suspend fun beatOrNull(sessionId: String): Boolean? = quietly {
        // There are three outcomes. It returns the active flag when the envelope succeeds and has
        // data. It returns null when the envelope is unsuccessful, when its data is null, or when
        // quietly catches an exception.
        val r = client.post(learner("beat")) {
            setBody(learnerBody { put("sessionId", JsonPrimitive(sessionId)) })
        }.body<LorrizaResponse<CourseBeatDto>>()
        if (r.isSuccess) r.data?.active else null
    }

    override suspend fun stopQuietly(sessionId: String) {
        // The decoded reply is thrown away and any exception other than cancellation is swallowed
        // by quietly.
        quietly {
            client.post(learner("stop")) {
                setBody(learnerBody { put("sessionId", JsonPrimitive(sessionId)) })
            }.body<LorrizaResponse<JsonElement>>()
        }
    }

    // Posts learner progress items and reports whether the server accepted them;
    // any failure swallowed by quietly yields false.
    override suspend fun saveProgressQuietly(items: List<CourseProgressItemDto>): Boolean =
        quietly {
            // Each item maps to one object. lessonId 12, positionSec 340, watchedDeltaSec 15 and
            // completed false become
            // {"lessonId":12,"positionSec":340,"watchedDeltaSec":15,"completed":false} inside the
            // items array, in list order.
            val path = learner("progress")
            val body = learnerBody {
                put("items", JsonArray(items.map { item ->
                    buildJsonObject {
                        put("lessonId", JsonPrimitive(item.lessonId))
                        put("positionSec", JsonPrimitive(item.positionSec))
                        put("watchedDeltaSec", JsonPrimitive(item.watchedDeltaSec))
                        put("completed", JsonPrimitive(item.completed))
                    }
                }))
            }
            val resp = client.post(path) { setBody(body) }
                .body<LorrizaResponse<JsonElement>>()
            // Acceptance is read from the decoded response envelope, so a reply that cannot be
            // decoded as LorrizaResponse throws and falls through to false.
            resp.isSuccess
        } ?: false

    /*
     * Every call is a POST to a learner(...) path carrying a learnerBody payload, and every response
     * is decoded as a LorrizaResponse envelope.
     */
    // ---- Lesson actions ----------------------------------------------------

    /** Reports a capture of the given kind for a lesson. Best effort. */
    override suspend fun reportCaptureQuietly(lessonId: Int, kind: String) {
        // kind is sent as a string exactly as given; the reply is decoded and then dropped inside
        // quietly.
        quietly {
            client.post(learner("capture")) {
                setBody(learnerBody {
                    put("lessonId", JsonPrimitive(lessonId))
                    put("kind", JsonPrimitive(kind))
                })
            }.body<LorrizaResponse<JsonElement>>()
        }
    }

    // ---- Quiz play ---------------------------------------------------------

    override fun quizInfo(lessonId: Int): Flow<DataState<CourseQuizInfoDto>> =
        executeSafeFlow(
            call = {
                client.post(learner("quiz/play/info")) {
                    // lessonId is the only added field, and the reply decodes into
                    // CourseQuizInfoDto.
                    setBody(learnerBody { put("lessonId", JsonPrimitive(lessonId)) })
                }.body<LorrizaResponse<CourseQuizInfoDto>>()
            },
            onSuccess = { it },
        )

    // Starts and answers quiz plays by posting to the learner endpoints and reading the typed responses.
    // Members used here and declared elsewhere in the class:
    //   private fun learner(path: String): String
    //   private fun learnerBody(extra: JsonObjectBuilder.() -> Unit): JsonObject
    /**
     * The response is read as a LorrizaResponse wrapper rather than a bare QuizAttemptDto, then
     * emitted through DataState.
     */
    override fun startQuizPlay(
        lessonId: Int,
        retryMissed: Boolean
    ): Flow<DataState<QuizAttemptDto>> = executeSafeFlow({
        // retryMissed goes out as a JSON boolean beside lessonId.
        client.post(learner("quiz/play/start")) {
            setBody(learnerBody {
                put("lessonId", JsonPrimitive(lessonId))
                put("retryMissed", JsonPrimitive(retryMissed))
            })
        }.body<LorrizaResponse<QuizAttemptDto>>()
    }, false) { it }

    override fun answerQuizPlay(
        attemptId: Int,
        questionId: Int,
        answer: QuizGivenDto
    ): Flow<DataState<QuizFeedbackDto>> = executeSafeFlow({
        client.post(learner("quiz/play/answer")) {
            setBody(learnerBody {
                put("attemptId", JsonPrimitive(attemptId))
                put("questionId", JsonPrimitive(questionId))
                // The answer is encoded with quizJson, so its default-valued and null properties
                // are left out of the "answer" object.
                put("answer", quizJson.encodeToJsonElement(QuizGivenDto.serializer(), answer))
            })
        }.body<LorrizaResponse<QuizFeedbackDto>>()
    }, false) { it }

    /**
     * Only the data field of the LorrizaResponse envelope reaches the flow; the envelope is dropped
     * by the mapper.
     */
    override fun submitQuizPlay(attemptId: Int): Flow<DataState<QuizOutcomeDto>> =
        executeSafeFlow(
            {
                client.post(learner("quiz/play/submit")) {
                    // Only attemptId is added to the role's identity body.
                    setBody(learnerBody { put("attemptId", JsonPrimitive(attemptId)) })
                }.body<LorrizaResponse<QuizOutcomeDto>>()
            }
        ) { response -> response }

    override fun quizPlayResult(lessonId: Int): Flow<DataState<QuizOutcomeDto?>> =
        executeSafeFlow(
            {
                // The envelope is decoded with a non-null QuizOutcomeDto type argument, while the
                // flow is declared to carry a nullable outcome.
                client.post(learner("quiz/play/result")) {
                    setBody(learnerBody { put("lessonId", JsonPrimitive(lessonId)) })
                }.body<LorrizaResponse<QuizOutcomeDto>>()
            }
        ) { response -> response }

    override fun notes(lessonId: Int): Flow<DataState<List<CourseNoteDto>>> = suspend {
        client.post(learner("notes")) {
            setBody(
                learnerBody {
                    // lessonId is the only added field, and the reply is the lesson's note list.
                    put("lessonId", JsonPrimitive(lessonId))
                },
            )
        }.body<LorrizaResponse<List<CourseNoteDto>>>()
    }.executeSafeFlow { it }

    override fun saveNote(
        lessonId: Int,
        noteId: Int?,
        body: String,
        atSec: Int?,
    ): Flow<DataState<List<CourseNoteDto>>> = suspend {
        client.post(learner("note/save")) {
            setBody(
                learnerBody {
                    put("lessonId", JsonPrimitive(lessonId))
                    // noteId is left out when null, but atSec is always present. saveNote(4, null,
                    // "x", null) sends lessonId 4, body "x" and atSec null, with no noteId key.
                    if (noteId != null) put("noteId", JsonPrimitive(noteId))
                    put("body", JsonPrimitive(body))
                    putNullable("atSec", atSec)
                },
            )
        }.body<LorrizaResponse<List<CourseNoteDto>>>()
    }.executeSafeFlow { it }

    /**
     * The path adds "/list" to the learner prefix, which gives "courses/student/notes/list" for a
     * student. lessonId is left out when null. The errorHandler returns a fixed message string.
     */
    fun courseNotes(lessonId: Int?): Flow<DataState<List<CourseNoteDto>>> = executeSafeFlow(
        call = { client.post("${learner("notes")}/list") { setBody(learnerBody { lessonId?.let { put("lessonId", JsonPrimitive(it)) } }) }.body<LorrizaResponse<List<CourseNoteDto>>>() },
        errorHandler = { "Notes load nahi ho sake" },
    )

    /**
     * This overload is not part of the interface. It posts title and text to learner("note"), and
     * lessonId and folderId are each left out when null. The overriding saveNote sends body and
     * atSec to note/save instead.
     */
    fun saveNote(title: String, text: String, lessonId: Int?, folderId: Int?): Flow<DataState<List<CourseNoteDto>>> = executeSafeFlow(
        call = { client.post(learner("note")) { setBody(learnerBody { put("title", JsonPrimitive(title)); put("text", JsonPrimitive(text)); lessonId?.let { put("lessonId", JsonPrimitive(it)) }; folderId?.let { put("folderId", JsonPrimitive(it)) } }) }.body<LorrizaResponse<List<CourseNoteDto>>>() },
        errorHandler = { "Note save nahi hua" },
    )

    /**
     * The reply is the updated note list, and the errorHandler returns a fixed message string.
     */
    override fun deleteNote(noteId: Int): Flow<DataState<List<CourseNoteDto>>> = executeSafeFlow(
        call = { client.post(learner("note/delete")) { setBody(learnerBody { put("noteId", JsonPrimitive(noteId)) }) }.body<LorrizaResponse<List<CourseNoteDto>>>() },
        errorHandler = { "Note delete nahi hua" },
    )

    /**
     * Only lessonId is added; the reply is that lesson's doubt list, with a fixed error message
     * string.
     */
    override fun lessonDoubts(lessonId: Int): Flow<DataState<List<CourseDoubtDto>>> = executeSafeFlow(
        call = { client.post(learner("doubts")) { setBody(learnerBody { put("lessonId", JsonPrimitive(lessonId)) }) }.body<LorrizaResponse<List<CourseDoubtDto>>>() },
        errorHandler = { "Doubts load nahi ho sake" },
    )

    /*
     * Ktor implementation of [CourseRepository]. Each call posts a learner
     * payload, decodes the shared [LorrizaResponse] envelope and runs through
     * executeSafeFlow.
     */
    // ── Doubts ────────────────────────────────────────────────────────────

    override fun askDoubt(
        lessonId: Int,
        question: String,
        atSec: Int?,
    ): Flow<DataState<List<CourseDoubtDto>>> = suspend {
        val payload = learnerBody {
            put("lessonId", JsonPrimitive(lessonId))
            put("question", JsonPrimitive(question))
            // atSec is always present in the body, and is written as null when absent.
            putNullable("atSec", atSec)
        }
        client.post(learner("doubt/ask")) { setBody(payload) }
            .body<LorrizaResponse<List<CourseDoubtDto>>>()
    }.executeSafeFlow { response -> response }

    override fun withdrawDoubt(doubtId: Int): Flow<DataState<List<CourseDoubtDto>>> = suspend {
        // The request goes to the learner doubt/delete path, and the reply is the remaining doubt
        // list.
        val payload = learnerBody { put("doubtId", JsonPrimitive(doubtId)) }
        client.post(learner("doubt/delete")) { setBody(payload) }
            .body<LorrizaResponse<List<CourseDoubtDto>>>()
    }.executeSafeFlow { response -> response }

    override fun certificate(courseId: Int): Flow<DataState<CourseCertificateDto?>> = executeSafeFlow({
        // courseId is the only added field; the flow type allows a null certificate.
        client.post(learner("certificate")) {
            setBody(learnerBody { put("courseId", JsonPrimitive(courseId)) })
        }.body<LorrizaResponse<CourseCertificateDto>>()
    }, false) { it }

    // Students have no team courses; failures and unsuccessful responses yield null.
    override suspend fun teamCoursesOrNull(): StudentCourseListDto? = quietly {
        // return@quietly leaves only the lambda, so for a student no request is sent and the
        // result is null.
        if (learnerIsStudent) return@quietly null
        // The path is fixed to the team list and the body is the staff shape, without going
        // through learner().
        val r: LorrizaResponse<StudentCourseListDto> = client.post("courses/team/list") { setBody(body()) }.body()
        if (r.isSuccess) r.data else null
    }

    // ── Students ──

    override suspend fun studentCoursesOrNull(): StudentCourseListDto? = quietly {
        // This is the student counterpart: it returns null before any request for other users,
        // which also keeps the studentBody cast from throwing.
        if (sharePref.currentUser !is User.StudentUser) return@quietly null
        client.post("courses/student/list") {
            setBody(studentBody())
        }.body<LorrizaResponse<StudentCourseListDto>>().takeIf { it.isSuccess }?.data
    }

    /**
     * CancellationException is rethrown so coroutine cancellation still propagates. Any other
     * Exception becomes null, and Errors are not caught. A block that returns null itself cannot
     * be told apart from a failure.
     */
    private suspend fun <T> quietly(block: suspend () -> T?): T? = try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
        null
    }

    /**
     * This reads straight from the local DAO flow and makes no network call.
     */
    override fun collectStudents(): Flow<List<Student>> =
        dataDao.collectAllStudents()

    override fun collectBatches(): Flow<List<BatchListItem>> {
        // A non-null batchScopeStaffId limits the list to batches for that staff id; a null one
        // returns the full list.
        val staffUserId = sharePref.currentUser.batchScopeStaffId

        return if (staffUserId != null) {
            batchRepository.collectBatchesListByStaffId(staffUserId)
        } else {
            batchRepository.collectBatchesList()
        }
    }

    // ── Request body JSON builders ──

    private fun bodySaveLesson(input: LessonInput) = body {
        // The lesson fields are nested under "data". lessonId is left out when null, the other
        // nullable fields go out as explicit nulls, and sectionId, title, type and isPreview are
        // always written.
        val data = buildJsonObject {
            input.lessonId?.let { put("lessonId", JsonPrimitive(it)) }
            put("sectionId", JsonPrimitive(input.sectionId))
            put("title", JsonPrimitive(input.title))
            put("type", JsonPrimitive(input.type))
            put("isPreview", JsonPrimitive(input.isPreview))
            putNullable("dripDays", input.dripDays)
            putNullable("passPct", input.passPct)
            putNullable("linkUrl", input.linkUrl)
            putNullable("textContent", input.textContent)
            putNullable("fileId", input.fileId)
            putNullable("fileName", input.fileName)
            putNullable("videoId", input.videoId)
        }
        put("data", data)
    }

    private fun bodyUploadStart(courseId: Int, fileName: String, sizeBytes: Long, mimeType: String) =
        body {
            // These keys are camelCase, e.g. courseId 2, fileName "a.mp4", sizeBytes 1048576 and
            // mimeType "video/mp4", each beside the identity fields.
            put("courseId", JsonPrimitive(courseId))
            put("fileName", JsonPrimitive(fileName))
            put("sizeBytes", JsonPrimitive(sizeBytes))
            put("mimeType", JsonPrimitive(mimeType))
        }

    private fun bodyUploadParts(videoId: Int, partNumbers: List<Int>) = body {
        put("videoId", JsonPrimitive(videoId))
        // The part numbers go under "partNumbers" as a JSON number array in the order given.
        put("partNumbers", JsonArray(partNumbers.map { JsonPrimitive(it) }))
    }

    private fun bodyUploadComplete(videoId: Int, etags: Map<Int, String>) = body {
        put("videoId", JsonPrimitive(videoId))
        // Entries are sorted by ascending part number. mapOf(3 to "c", 1 to "a") gives parts
        // [{partNumber:1, etag:"a"}, {partNumber:3, etag:"c"}], whatever the map's own order is.
        put("parts", JsonArray(
            etags.entries
                .sortedBy { it.key }
                .map { (pn, etag) ->
                    buildJsonObject {
                        put("partNumber", JsonPrimitive(pn))
                        put("etag", JsonPrimitive(etag))
                    }
                }
        ))
    }

    private fun bodyUploadAbort(videoId: Int) = body {
        // The id goes under the camelCase key videoId in the identity body.
        put("videoId", JsonPrimitive(videoId))
    }
}

