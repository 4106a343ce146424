/*
 * Builds push-notification and announcement requests on the client, posts them with the injected
 * Ktor client and reports each call's progress as a stream of DataState values. Most send methods
 * take a title and message from the templates cached in SharePref, or from built-in defaults, fill
 * their {{...}} placeholders and add the institute code from SharePref before posting JSON to a
 * notification endpoint. The token methods first get the device push token through getFCMToken,
 * then register, reconcile or detach it for admin, staff or student accounts. Every flow-returning
 * method builds a cold flow, so its HTTP call runs only when a caller collects it, and runs again
 * on each collection. Every catch block rethrows CancellationException so that coroutine
 * cancellation still propagates.
 */
package service

import com.mmk.kmpnotifier.notification.NotifierManager

import data.domain.model.Announcement
import data.domain.toDomain
import data.network.DataState
import data.network.dto.SendNotificationRequest

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

import platform.PlatformType
import platform.platformType

import utils.SharePref
import utils.User

/**
 * Holds no mutable state of its own. The endpoint paths passed to httpClient below are relative,
 * such as notification/send, so the host comes from however that client is configured. Institute
 * code and templates are read from sharePref each time a flow is collected, not when the object is
 * built.
 */
class FirebaseNotificationServiceImpl(
    internal val httpClient: HttpClient,
    internal val sharePref: SharePref
) : FirebaseNotificationService {

    /**
     * Gets the push token from the platform notifier. Returns null on desktop, when every attempt
     * yields null, or when the notifier throws. Callers in this class treat null as "nothing to
     * register" rather than as an error.
     */
    override suspend fun getFCMToken(): String? {
        return try {
            println("DEBUG getFCMToken: Platform type = $platformType")

            // No push token on desktop
            if (platformType == PlatformType.DESKTOP) {
                println("DEBUG getFCMToken: Running on DESKTOP, returning null")
                return null
            }

            // iOS gets several attempts, other platforms a single one
            val maxRetries = if (platformType == PlatformType.IOS) 5 else 1
            var token: String? = null

            // On iOS the loop makes 5 attempts and waits 2 seconds after each of the first 4 that
            // return null. A device with no token therefore suspends the caller for at least 8
            // seconds before null comes back. On Android there is one attempt and no wait.
            for (attempt in 1..maxRetries) {
                println("DEBUG getFCMToken: Attempt $attempt of $maxRetries...")
                token = NotifierManager.getPushNotifier().getToken()
                if (token != null) {
                    // Only the first 20 characters of the token reach the log.
                    println("DEBUG getFCMToken: Got token = ${token.take(20)}...")
                    break
                }
                // Skips the wait after the last attempt, since no further attempt follows that
                // would use it.
                if (attempt < maxRetries) {
                    println("DEBUG getFCMToken: Token null, waiting 2 seconds...")
                    delay(2000)
                }
            }

            if (token == null) {
                println("DEBUG getFCMToken: Token still null after $maxRetries attempts")
            }
            token
        } catch (e: Exception) {
            // Catching Exception would otherwise swallow coroutine cancellation and keep a
            // cancelled caller running. Rethrowing keeps structured cancellation intact; the same
            // check appears in every catch block below.
            if (e is kotlin.coroutines.cancellation.CancellationException) throw e
            println("DEBUG getFCMToken ERROR: ${e.message}")
            e.printStackTrace()
            // Any other failure is flattened to null, so callers cannot tell a notifier error from
            // a missing token.
            null
        }
    }

    // Helper to get template or fallback
    internal fun getTemplate(type: String, defaultTitle: String, defaultMessage: String): Pair<String, String> {
        // Matches on notificationType and takes the first match, so with duplicate entries for one
        // type, later entries are ignored. If no entry matches, both the given default title and
        // the given default message are used together; a template never mixes with a default.
        val template = sharePref.notificationTemplates.find { it.notificationType == type }
        return if (template != null) {
            Pair(template.titleTemplate, template.messageTemplate)
        } else {
            Pair(defaultTitle, defaultMessage)
        }
    }

    // Helper to replace placeholders in template
    internal fun replacePlaceholders(template: String, placeholders: Map<String, String>): String {
        // Replaces keys one after another in the map's insertion order, which mapOf preserves. A
        // value that itself contains a later key is therefore substituted again. For example,
        // {{status}} -> "Present" turns "Marked - {{status}}" into "Marked - Present". Replacing
        // {{batch}} does not touch {{batchName}}, because "{{batch" is followed by "Name}}" there,
        // not "}}". Keys not in the map stay in the text literally.
        var result = template
        placeholders.forEach { (key, value) ->
            result = result.replace(key, value)
        }
        return result
    }

    override suspend fun sendAttendanceNotification(
        adminId: Int,
        studentIds: List<Int>,
        batchName: String,
        status: String,
        date: String
    ): Flow<DataState<NotificationApiResponse>> = flow {
        // Emits loading, builds the attendance title and message, posts one request for all given
        // students and emits the decoded server response. Any exception other than cancellation is
        // reported as failure.
        try {
            // Loading is emitted before the institute-code check, so a collector always sees at
            // least this state.
            emit(DataState.loading())

            val (titleTemplate, messageTemplate) = getTemplate(
                type = "attendance",
                defaultTitle = "Attendance Marked - {{status}}",
                defaultMessage = "Your attendance for {{batch}} on {{date}} has been marked as {{status}}."
            )

            // {{batch}} and {{batchName}} both map to the batch name, so a stored template may use
            // either spelling. For example, status "Absent", batch "B1" and date "2024-01-05" turn
            // the default message into "Your attendance for B1 on 2024-01-05 has been marked as
            // Absent."
            val placeholders = mapOf(
                "{{status}}" to status,
                "{{batch}}" to batchName,
                "{{batchName}}" to batchName,
                "{{date}}" to date
            )

            val title = replacePlaceholders(titleTemplate, placeholders)
            val message = replacePlaceholders(messageTemplate, placeholders)

            // With no stored institute code, the flow ends right after the loading state, with
            // neither success nor failure emitted. The same early return is used by the other send
            // and fetch methods, except sendDueReminder.
            val instituteCode = sharePref.instituteCode ?: return@flow

            val request = SendNotificationRequest(
                adminId = adminId,
                instituteCode = instituteCode,
                type = "attendance",
                targetBatchType = "students",
                title = title,
                message = message,
                studentIds = studentIds,
                data = mapOf(
                    "notificationType" to JsonPrimitive("attendance"),
                    "status" to JsonPrimitive(status),
                    "date" to JsonPrimitive(date)
                )
            )
            // The status code is not inspected here. The outcome rests on decoding the body as
            // NotificationApiResponse, and a decoding error lands in the catch block below.
            val response = httpClient.post("notification/send") {
                contentType(ContentType.Application.Json)
                setBody(request)
            }
            val notifResponse: NotificationApiResponse = response.body()
            emit(DataState.success(notifResponse))
        } catch (e: Exception) {
            if (e is kotlin.coroutines.cancellation.CancellationException) throw e
            println("Error sending attendance notification: ${e.message}")
            // The exception message is carried into the failure text, so callers see the
            // underlying error.
            emit(DataState.failure("Error: ${e.message}"))
        }
    }

    /**
     * Same pipeline as attendance, for one student. The single studentId is wrapped in a
     * one-element list because the request carries a list of student IDs.
     */
    override suspend fun sendFeeNotification(
        adminId: Int,
        studentId: Int,
        studentName: String,
        amount: String,
        batchName: String
    ): Flow<DataState<NotificationApiResponse>> = flow {
        try {
            emit(DataState.loading())

            val (titleTemplate, messageTemplate) = getTemplate(
                type = "fee",
                defaultTitle = "Fee Payment Received",
                defaultMessage = "Payment of {{amount}} received for {{studentName}} in {{batch}}."
            )

            // The payment amount is passed through as the caller's string, so any currency symbol
            // or formatting must already be in it.
            val placeholders = mapOf(
                "{{amount}}" to amount,
                "{{studentName}}" to studentName,
                "{{batch}}" to batchName,
                "{{batchName}}" to batchName
            )

            val title = replacePlaceholders(titleTemplate, placeholders)
            val message = replacePlaceholders(messageTemplate, placeholders)

            val instituteCode = sharePref.instituteCode ?: return@flow

            val request = SendNotificationRequest(
                adminId = adminId,
                instituteCode = instituteCode,
                type = "fee",
                targetBatchType = "students",
                title = title,
                message = message,
                studentIds = listOf(studentId),
                data = mapOf(
                    "notificationType" to JsonPrimitive("fee"),
                    "amount" to JsonPrimitive(amount)
                )
            )
            val response = httpClient.post("notification/send") {
                contentType(ContentType.Application.Json)
                setBody(request)
            }
            val notifResponse: NotificationApiResponse = response.body()
            emit(DataState.success(notifResponse))
        } catch (e: Exception) {
            if (e is kotlin.coroutines.cancellation.CancellationException) throw e
            println("Error sending fee notification: ${e.message}")
            emit(DataState.failure("Error: ${e.message}"))
        }
    }

    /**
     * Template lookup uses the key "exam", while the request type and the data notificationType
     * are both "examination". Stored templates must therefore be saved under "exam" to take
     * effect.
     */
    override suspend fun sendExamNotification(
        adminId: Int,
        studentIds: List<Int>,
        examName: String,
        batchName: String
    ): Flow<DataState<NotificationApiResponse>> = flow {
        try {
            emit(DataState.loading())

            val (titleTemplate, messageTemplate) = getTemplate(
                type = "exam",
                defaultTitle = "New Examination Scheduled",
                defaultMessage = "An examination '{{examName}}' has been scheduled for {{batch}}."
            )

            // Example: exam "Midterm" in batch "B2" gives the default message "An examination
            // 'Midterm' has been scheduled for B2."
            val placeholders = mapOf(
                "{{examName}}" to examName,
                "{{batch}}" to batchName,
                "{{batchName}}" to batchName
            )

            val title = replacePlaceholders(titleTemplate, placeholders)
            val message = replacePlaceholders(messageTemplate, placeholders)

            val instituteCode = sharePref.instituteCode ?: return@flow

            val request = SendNotificationRequest(
                adminId = adminId,
                instituteCode = instituteCode,
                type = "examination",
                targetBatchType = "students",
                title = title,
                message = message,
                studentIds = studentIds,
                data = mapOf(
                    "notificationType" to JsonPrimitive("examination"),
                    "examName" to JsonPrimitive(examName)
                )
            )
            val response = httpClient.post("notification/send") {
                contentType(ContentType.Application.Json)
                setBody(request)
            }
            val notifResponse: NotificationApiResponse = response.body()
            emit(DataState.success(notifResponse))
        } catch (e: Exception) {
            if (e is kotlin.coroutines.cancellation.CancellationException) throw e
            println("Error sending exam notification: ${e.message}")
            emit(DataState.failure("Error: ${e.message}"))
        }
    }

    /**
     * Announcements bypass templates. The body is assembled as a raw JsonObject instead of a
     * SendNotificationRequest, so that the optional targetBatchIds key can be left out entirely.
     */
    override suspend fun createAnnouncement(
        adminId: Int,
        title: String,
        message: String,
        targetType: String,
        batchIds: List<Int>?
    ): Flow<DataState<NotificationApiResponse>> = flow {
        try {
            emit(DataState.loading())
            val instituteCode = sharePref.instituteCode ?: return@flow

            val response = httpClient.post("notification/announcement/create") {
                contentType(ContentType.Application.Json)
                val bodyMap = mutableMapOf<String, JsonElement>(
                    "adminId" to JsonPrimitive(adminId),
                    "instituteCode" to JsonPrimitive(instituteCode),
                    "title" to JsonPrimitive(title),
                    "message" to JsonPrimitive(message),
                    "targetType" to JsonPrimitive(targetType)
                )
                // Null and empty batchIds both leave targetBatchIds out of the body, so the two
                // cases reach the server identically.
                if (batchIds != null && batchIds.isNotEmpty()) {
                    bodyMap["targetBatchIds"] = JsonArray(batchIds.map { JsonPrimitive(it) })
                }
                setBody(JsonObject(bodyMap))
            }
            val notifResponse: NotificationApiResponse = response.body()
            emit(DataState.success(notifResponse))
        } catch (e: Exception) {
            if (e is kotlin.coroutines.cancellation.CancellationException) throw e
            println("Error creating announcement: ${e.message}")
            emit(DataState.failure("Error: ${e.message}"))
        }
    }

    /**
     * Fetches one page of the admin's announcements. Page, limit, adminId and the institute code
     * go as query parameters, and the DTOs are converted to domain Announcement objects.
     */
    override suspend fun getAnnouncementsList(
        adminId: Int,
        page: Int,
        limit: Int
    ): Flow<DataState<List<Announcement>>> = flow {
        try {
            emit(DataState.loading())
            val instituteCode = sharePref.instituteCode ?: return@flow

            val response = httpClient.get("notification/announcement/admin-list") {
                parameter("adminId", adminId)
                parameter("instituteCode", instituteCode)
                parameter("page", page)
                parameter("limit", limit)
            }
            // Unlike the send methods, this call checks the status code first. Any status outside
            // 200–299 becomes a fixed failure message without the body being decoded.
            if (response.status.value in 200..299) {
                val apiResponse: AnnouncementsListResponse = response.body()
                // Only the data list of the response is kept; any other fields of
                // AnnouncementsListResponse are dropped here.
                emit(DataState.success(apiResponse.data.map { it.toDomain() }))
            } else {
                emit(DataState.failure("Failed to fetch announcements"))
            }
        } catch (e: Exception) {
            if (e is kotlin.coroutines.cancellation.CancellationException) throw e
            println("Error fetching announcements: ${e.message}")
            emit(DataState.failure("Error: ${e.message}"))
        }
    }

    // ------------------------------------------------------------------ //
    // Due Payment Reminder
    // Substitutes {{totalAmount}} and {{studentName}} per student, so
    // each student gets the message with their own values substituted in.
    // ------------------------------------------------------------------ //
    override suspend fun sendDueReminder(
        adminId: Int,
        targets: List<DueReminderTarget>
    ): Flow<DataState<NotificationApiResponse>> = flow {
        try {
            // Unlike the other send methods, the templates are filled once per target, so one
            // request carries a distinct title and message for each student.
            emit(DataState.loading())

            val (titleTpl, msgTpl) = getTemplate(
                type = "due_reminder",
                defaultTitle = "Fee Payment Reminder",
                defaultMessage = "You have pending fees of {{totalAmount}}. Please pay at your earliest convenience."
            )

            // Build per-student messages on the client using substitution
            val perStudent = targets.map { target ->
                val placeholders = mapOf(
                    "{{totalAmount}}" to target.totalAmount,
                    "{{studentName}}" to target.studentName
                )
                // Each Triple is (studentId, filled title, filled message). For example, a target
                // with totalAmount "1200" gets "You have pending fees of 1200. Please pay at your
                // earliest convenience." The default title has no placeholders, so it stays
                // unchanged.
                Triple(
                    target.studentId,
                    replacePlaceholders(titleTpl, placeholders),
                    replacePlaceholders(msgTpl, placeholders)
                )
            }

            // Here a missing institute code emits an explicit failure instead of ending silently.
            // The per-student texts are already built by then but are not sent.
            val instituteCode = sharePref.instituteCode ?: run {
                emit(DataState.failure("Failed to send due reminder: institute code not found"))
                return@flow
            }

            val body = buildJsonObject {
                put("adminId", JsonPrimitive(adminId))
                put("instituteCode", JsonPrimitive(instituteCode))
                // The request type is "fee", while data.notificationType is "due_reminder", which
                // lets the receiving app tell reminders apart from payment receipts.
                put("type", JsonPrimitive("fee"))
                // The top-level title and message are the unfilled templates with their
                // placeholders still in place; the filled text for each student is only in
                // perStudentMessages.
                put("title", JsonPrimitive(titleTpl))
                put("message", JsonPrimitive(msgTpl))
                // studentIds follows the order of targets, and a target listed twice appears twice
                // here and in perStudentMessages.
                put("studentIds", JsonArray(perStudent.map { JsonPrimitive(it.first) }))
                put(
                    "perStudentMessages",
                    JsonArray(
                        perStudent.map { (id, t, m) ->
                            buildJsonObject {
                                put("studentId", JsonPrimitive(id))
                                put("title", JsonPrimitive(t))
                                put("message", JsonPrimitive(m))
                            }
                        }
                    )
                )
                put("data", buildJsonObject {
                    put("notificationType", JsonPrimitive("due_reminder"))
                })
            }

            val response = httpClient.post("notification/send") {
                contentType(ContentType.Application.Json)
                setBody(body)
            }

            val notifResponse: NotificationApiResponse = response.body()
            emit(DataState.success(notifResponse))
        } catch (e: Exception) {
            if (e is kotlin.coroutines.cancellation.CancellationException) throw e
            println("Error sending due reminder: ${e.message}")
            emit(DataState.failure("Failed to send due reminder: ${e.message}"))
        }
    }

    /**
     * Addresses the whole batch through batchIds rather than studentIds. The placeholder map has
     * no {{batchName}} key, so a stored classwork template using that spelling keeps it literally.
     */
    override suspend fun sendClassworkNotification(
        adminId: Int,
        batchId: Int,
        batchName: String,
        description: String
    ): Flow<DataState<NotificationApiResponse>> = flow {
        try {
            emit(DataState.loading())

            val (titleTemplate, messageTemplate) = getTemplate(
                type = "classwork",
                defaultTitle = "New Classwork Assigned",
                defaultMessage = "New classwork has been assigned in {{batch}}: {{description}}"
            )

            val placeholders = mapOf(
                "{{batch}}" to batchName,
                "{{description}}" to description
            )

            val title = replacePlaceholders(titleTemplate, placeholders)
            val message = replacePlaceholders(messageTemplate, placeholders)

            val instituteCode = sharePref.instituteCode ?: return@flow

            val request = SendNotificationRequest(
                adminId = adminId,
                instituteCode = instituteCode,
                type = "classwork",
                targetBatchType = "students",
                title = title,
                message = message,
                batchIds = listOf(batchId),
                data = mapOf(
                    "notificationType" to JsonPrimitive("classwork"),
                    "batchId" to JsonPrimitive(batchId),
                    "description" to JsonPrimitive(description)
                )
            )
            val response = httpClient.post("notification/send") {
                contentType(ContentType.Application.Json)
                setBody(request)
            }
            val notifResponse: NotificationApiResponse = response.body()
            emit(DataState.success(notifResponse))
        } catch (e: Exception) {
            if (e is kotlin.coroutines.cancellation.CancellationException) throw e
            println("Error sending classwork notification: ${e.message}")
            emit(DataState.failure("Failed to send classwork notification: ${e.message}"))
        }
    }

    /**
     * Unlike classwork, the recipients here are the given studentIds; batchId travels only in the
     * data map. As with classwork, {{batchName}} is not substituted.
     */
    override suspend fun sendHomeworkNotification(
        adminId: Int,
        batchId: Int,
        batchName: String,
        description: String,
        studentIds: List<Int>
    ): Flow<DataState<NotificationApiResponse>> = flow {
        try {
            emit(DataState.loading())

            val (titleTemplate, messageTemplate) = getTemplate(
                type = "homework",
                defaultTitle = "New Homework Assigned",
                defaultMessage = "New homework has been assigned in {{batch}}: {{description}}"
            )

            val placeholders = mapOf(
                "{{batch}}" to batchName,
                "{{description}}" to description
            )

            val title = replacePlaceholders(titleTemplate, placeholders)
            val message = replacePlaceholders(messageTemplate, placeholders)

            val instituteCode = sharePref.instituteCode ?: return@flow

            val request = SendNotificationRequest(
                adminId = adminId,
                instituteCode = instituteCode,
                type = "homework",
                targetBatchType = "students",
                title = title,
                message = message,
                studentIds = studentIds,
                data = mapOf(
                    "notificationType" to JsonPrimitive("homework"),
                    "batchId" to JsonPrimitive(batchId)
                )
            )
            val response = httpClient.post("notification/send") {
                contentType(ContentType.Application.Json)
                setBody(request)
            }
            val notifResponse: NotificationApiResponse = response.body()
            emit(DataState.success(notifResponse))
        } catch (e: Exception) {
            if (e is kotlin.coroutines.cancellation.CancellationException) throw e
            println("Error sending homework notification: ${e.message}")
            emit(DataState.failure("Failed to send homework notification: ${e.message}"))
        }
    }

    /**
     * Builds fixed English text without consulting the stored templates, so notification templates
     * do not affect this message. It goes to one student with type "homework".
     */
    override suspend fun sendHomeworkNotSubmittedNotification(
        adminId: Int,
        studentId: Int,
        studentName: String,
        batchId: Int,
        batchName: String,
        homeworkDate: String,
        description: String
    ): Flow<DataState<NotificationApiResponse>> = flow {
        try {
            emit(DataState.loading())
            val instituteCode = sharePref.instituteCode ?: return@flow

            val title = "Homework not submitted - $batchName"
            // Description cut to 80 characters for the message
            val info = description.take(80) + (if (description.length > 80) "..." else "")
            // With a 100-character description, info is the first 80 characters plus "...", 83
            // characters in all. At exactly 80 characters, no ellipsis is added.
            val message = "$studentName did not submit the homework given on $homeworkDate: $info"

            val response = httpClient.post("notification/send") {
                contentType(ContentType.Application.Json)
                setBody(
                    buildJsonObject {
                        put("adminId", JsonPrimitive(adminId))
                        put("instituteCode", JsonPrimitive(instituteCode))
                        put("type", JsonPrimitive("homework"))
                        put("title", JsonPrimitive(title))
                        put("message", JsonPrimitive(message))
                        put("studentIds", JsonArray(listOf(JsonPrimitive(studentId))))
                        put("data", buildJsonObject {
                            put("notificationType", JsonPrimitive("homework"))
                            put("batchId", JsonPrimitive(batchId))
                        })
                    }
                )
            }
            val notifResponse: NotificationApiResponse = response.body()
            emit(DataState.success(notifResponse))
        } catch (e: Exception) {
            if (e is kotlin.coroutines.cancellation.CancellationException) throw e
            println("Error sending homework not-submitted notification: ${e.message}")
            emit(DataState.failure("Failed to send homework notification: ${e.message}"))
        }
    }

    // Posts the request to the send-to-students endpoint; any 2xx status
    // counts as success.
    override suspend fun sendNotificationToStudents(
        request: SendNotificationRequest
    ): Flow<DataState<Boolean>> = flow {
        try {
            emit(DataState.loading())
            // Posts to a separate send-to-students endpoint. The response body is never decoded,
            // so the flow yields only true or a failure.
            val response = httpClient.post("notification/send-to-students") {
                contentType(ContentType.Application.Json)
                setBody(request)
            }
            if (response.status.value in 200..299) {
                emit(DataState.success(true))
            } else {
                emit(DataState.failure("Failed to send notification"))
            }
        } catch (e: Exception) {
            if (e is kotlin.coroutines.cancellation.CancellationException) throw e
            emit(DataState.failure("Error: ${e.message}"))
        }
    }

    /**
     * Same status-only check as sendNotificationToStudents, but posts the caller-built request to
     * the general notification/send endpoint.
     */
    override suspend fun sendAdminReminder(
        request: SendNotificationRequest
    ): Flow<DataState<Boolean>> = flow {
        try {
            emit(DataState.loading())
            val response = httpClient.post("notification/send") {
                contentType(ContentType.Application.Json)
                setBody(request)
            }
            if (response.status.value in 200..299) {
                emit(DataState.success(true))
            } else {
                emit(DataState.failure("Failed to send notification"))
            }
        } catch (e: Exception) {
            if (e is kotlin.coroutines.cancellation.CancellationException) throw e
            emit(DataState.failure("Error: ${e.message}"))
        }
    }

    /**
     * Emits no loading state. Collection may suspend for the iOS token retries in getFCMToken
     * before anything is emitted.
     */
    override suspend fun registerStudentToken(
        adminId: Int,
        studentId: Int
    ): Flow<DataState<Boolean>> = flow {
        try {
            println("DEBUG FCM: Attempting to register student token for studentId=$studentId")
            val token = getFCMToken()
            println("DEBUG FCM: FCM Token = ${token?.take(20) ?: "NULL"}...")

            token?.let { fcmToken ->
                println("DEBUG FCM: Sending token to backend...")
                val response = httpClient.post("notification/register-student-token") {
                    contentType(ContentType.Application.Json)
                    setBody(
                        buildJsonObject {
                            put("adminId", JsonPrimitive(adminId))
                            put("studentId", JsonPrimitive(studentId))
                            put("fcmToken", JsonPrimitive(fcmToken))
                        }
                    )
                }
                // The backend status is only printed. Success is emitted whatever the server
                // answered, so a rejected registration looks the same to the caller as an accepted
                // one.
                println("DEBUG FCM: Backend response status = ${response.status}")
                emit(DataState.success(true))
            } ?: run {
                // No token: still reported as success
                println("DEBUG FCM: No token available - skipping registration")
                emit(DataState.success(true))
            }
        } catch (e: Exception) {
            if (e is kotlin.coroutines.cancellation.CancellationException) throw e
            // Registration errors are reported as success
            println("DEBUG FCM: Token registration failed: ${e.message}")
            emit(DataState.success(true))
        }
    }

    // Admin push token registration (mirrors registerStudentToken).
    override suspend fun registerAdminToken(adminId: Int): Flow<DataState<Boolean>> = flow {
        try {
            val fcmToken = getFCMToken()
            if (fcmToken != null) {
                httpClient.post("notification/register-admin-token") {
                    contentType(ContentType.Application.Json)
                    setBody(
                        buildJsonObject {
                            put("adminId", JsonPrimitive(adminId))
                            put("fcmToken", JsonPrimitive(fcmToken))
                        }
                    )
                }
            }
            emit(DataState.success(true))
        } catch (e: Exception) {
            if (e is kotlin.coroutines.cancellation.CancellationException) throw e
            println("DEBUG FCM: Admin token registration failed: ${e.message}")
            emit(DataState.success(true))
        }
    }

    // Sends the device token together with all given accounts in one request.
    // Without a token or without any account nothing is sent.
    override suspend fun reconcileDeviceTokens(
        accounts: List<User>
    ): Flow<DataState<Boolean>> = flow {
        try {
            // With no token, the flow reports success and sends nothing.
            val fcmToken = getFCMToken() ?: run {
                emit(DataState.success(true))
                return@flow
            }

            // User.None entries are dropped, and each other user becomes a role-tagged object. For
            // example, [AdminUser(adminId = 3), None] becomes one object with role "admin" and
            // adminId 3.
            val accountsJson = accounts.mapNotNull { user ->
                when (user) {
                    is User.AdminUser -> buildJsonObject {
                        put("role", JsonPrimitive("admin"))
                        put("adminId", JsonPrimitive(user.adminId))
                    }
                    is User.StaffUser -> buildJsonObject {
                        put("role", JsonPrimitive("staff"))
                        // A missing staffId is sent as 0
                        put("staffId", JsonPrimitive(user.staff.staffId ?: 0))
                    }
                    is User.StudentUser -> buildJsonObject {
                        put("role", JsonPrimitive("student"))
                        put("studentId", JsonPrimitive(user.profile.studentId))
                    }
                    User.None -> null
                }
            }

            // A list with only None users, or an empty list, sends no request.
            if (accountsJson.isEmpty()) {
                emit(DataState.success(true))
                return@flow
            }

            httpClient.post("notification/reconcile-tokens") {
                contentType(ContentType.Application.Json)
                setBody(
                    buildJsonObject {
                        put("fcmToken", JsonPrimitive(fcmToken))
                        put("accounts", JsonArray(accountsJson))
                    }
                )
            }
            emit(DataState.success(true))
        } catch (e: Exception) {
            if (e is kotlin.coroutines.cancellation.CancellationException) throw e
            println("DEBUG FCM: reconcile failed: ${e.message}")
            // Unlike the register methods, a reconcile error surfaces as a failure.
            emit(DataState.failure("Error: ${e.message}"))
        }
    }

    // Detaches the current device token from the given user.
    override suspend fun unregisterTokenFor(
        user: User
    ): Flow<DataState<Boolean>> = flow {
        try {
            // The token is fetched before the None check, so even for User.None a collector may
            // wait through the iOS token retries.
            val fcmToken = getFCMToken() ?: run {
                emit(DataState.success(true))
                return@flow
            }
            if (user == User.None) {
                emit(DataState.success(true))
                return@flow
            }
            httpClient.post("notification/unregister-token") {
                contentType(ContentType.Application.Json)
                setBody(
                    buildJsonObject {
                        put("fcmToken", JsonPrimitive(fcmToken))
                        // Adds the role and the matching ID field to the flat body next to
                        // fcmToken. A staff member without an ID is sent as 0, as in
                        // reconcileDeviceTokens.
                        when (user) {
                            is User.AdminUser -> {
                                put("role", JsonPrimitive("admin"))
                                put("adminId", JsonPrimitive(user.adminId))
                            }
                            is User.StaffUser -> {
                                put("role", JsonPrimitive("staff"))
                                put("staffId", JsonPrimitive(user.staff.staffId ?: 0))
                            }
                            is User.StudentUser -> {
                                put("role", JsonPrimitive("student"))
                                put("studentId", JsonPrimitive(user.profile.studentId))
                            }
                            User.None -> { /* unreachable, guarded above */ }
                        }
                    }
                )
            }
            emit(DataState.success(true))
        } catch (e: Exception) {
            if (e is kotlin.coroutines.cancellation.CancellationException) throw e
            println("DEBUG FCM: unregister failed: ${e.message}")
            emit(DataState.failure("Error: ${e.message}"))
        }
    }

    // Registers the staff member's FCM token; mirrors the admin/student variants.
    override suspend fun registerStaffToken(
        adminId: Int,
        staffId: Int
    ): Flow<DataState<Boolean>> = flow {
        // Follows the student variant step for step: no loading state, success when no token
        // exists, and success even when the request throws or the server rejects it.
        try {
            println("DEBUG FCM: Attempting to register staff token for staffId=$staffId")
            val token = getFCMToken()
            println("DEBUG FCM: FCM Token = ${token?.take(20) ?: "NULL"}...")

            token?.let { fcmToken ->
                println("DEBUG FCM: Sending staff token to backend...")
                // The adminId is sent along with the staffId, which ties the token to the staff
                // member under that admin.
                val response = httpClient.post("notification/register-staff-token") {
                    contentType(ContentType.Application.Json)
                    setBody(
                        buildJsonObject {
                            put("adminId", JsonPrimitive(adminId))
                            put("staffId", JsonPrimitive(staffId))
                            put("fcmToken", JsonPrimitive(fcmToken))
                        }
                    )
                }
                println("DEBUG FCM: Backend response status = ${response.status}")
                emit(DataState.success(true))
            } ?: run {
                // No token: still reported as success
                println("DEBUG FCM: No token available - skipping staff registration")
                emit(DataState.success(true))
            }
        } catch (e: Exception) {
            if (e is kotlin.coroutines.cancellation.CancellationException) throw e
            println("DEBUG FCM: Staff token registration failed: ${e.message}")
            emit(DataState.success(true))
        }
    }

}
