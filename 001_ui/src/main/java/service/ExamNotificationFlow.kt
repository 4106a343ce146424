/*
 * Sends an exam-result notification through the backend and reports progress to a flow collector:
 * loading first, then success or failure. It builds a title and message from the "exam" template,
 * filling in the exam and batch names. It wraps them in a JSON body with the admin, institute code
 * and target students, and posts that body to notification/send. It relies on the receiver's
 * sharePref, httpClient, getTemplate and replacePlaceholders.
 */
package service

import data.network.DataState
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.call.body
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.util.concurrent.CancellationException

internal suspend fun FirebaseNotificationServiceImpl.sendExamNotificationFlow(
        collector: FlowCollector<DataState<NotificationApiResponse>>,
        examName: String,
        batchName: String,
        adminId: Int,
        studentIds: List<Int>
) {
    try {
        collector.emit(DataState.loading())
        // With no stored institute code the function returns right after loading, so the collector
        // gets neither success nor failure.
        val instituteCode = sharePref.instituteCode ?: return

        val (titleTpl, msgTpl) =
                getTemplate(
                        "exam",
                        "Exam Result Available",
                        "Results for '{{examName}}' are now available for {{batchName}}"
                )
        // The keys include the braces, as written in the templates.
        val placeholders = mapOf("{{examName}}" to examName, "{{batchName}}" to batchName)
        val title = replacePlaceholders(titleTpl, placeholders)
        val message = replacePlaceholders(msgTpl, placeholders)

        val requestBody =
                JsonObject(
                        mapOf(
                                "adminId" to JsonPrimitive(adminId),
                                "instituteCode" to JsonPrimitive(instituteCode),
                                "type" to JsonPrimitive("exam"),
                                "title" to JsonPrimitive(title),
                                "message" to JsonPrimitive(message),
                                "studentIds" to JsonArray(studentIds.map { JsonPrimitive(it) }),
                                "data" to
                                        JsonObject(
                                                mapOf(
                                                        "type" to JsonPrimitive("exam"),
                                                        "examName" to JsonPrimitive(examName),
                                                        "batchName" to JsonPrimitive(batchName)
                                                )
                                        )
                        )
                )

        // body() deserializes the reply into NotificationApiResponse, and if parsing fails the
        // exception is handled by the catch below.
        val response: NotificationApiResponse =
                httpClient
                        .post("notification/send") {
                            contentType(ContentType.Application.Json)
                            setBody(requestBody)
                        }
                        .body()

        collector.emit(DataState.success(response))
    } catch (e: Exception) {
        // Rethrowing lets coroutine cancellation propagate instead of being emitted as a failure.
        if (e is CancellationException) throw e
        println("Error sending exam notification: ${e.message}")
        collector.emit(DataState.failure("Error: ${e.message}"))
    }
}
