/*
 * Sends a homework notification over HTTP and reports progress into a flow as loading, then
 * success or failure. It builds a JSON body aimed at either the listed students or the whole
 * batch. It then posts the body with the service's client and decodes the reply. Exceptions become
 * failure states, except cancellation.
 */
package service

import data.network.DataState
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal suspend inline fun FlowCollector<DataState<NotificationApiResponse>>.emitHomeworkNotification(
    service: FirebaseNotificationServiceImpl,
    batchName: String,
    description: String,
    studentIds: List<Int>,
    adminId: Int,
    batchId: Int
) {
    try {
        emit(DataState.loading())
        val title = "New Homework - $batchName"
        // A 150-character description becomes its first 100 characters plus "..." (103 in all).
        // One of exactly 100 characters is sent unchanged.
        val preview = description.take(100) + if (description.length > 100) "..." else ""
        // With no institute code the function returns after loading was emitted, so collectors see
        // neither success nor failure.
        val instituteCode = service.sharePref.instituteCode ?: return

        // Without explicit students the notification goes to the whole batch
        val endpoint = if (studentIds.isEmpty()) "notification/send-to-batch" else "notification/send"
        val requestBody = buildJsonObject {
            put("adminId", adminId)
            put("instituteCode", instituteCode)
            put("type", "homework")
            put("title", title)
            put("message", preview)
            // The target key must match the endpoint chosen above: a one-element batchIds array
            // for the batch route, studentIds otherwise.
            if (studentIds.isEmpty()) {
                put("batchIds", JsonArray(listOf(JsonPrimitive(batchId))))
            } else {
                put("studentIds", JsonArray(studentIds.map { JsonPrimitive(it) }))
            }
            put("data", buildJsonObject {
                put("notificationType", "homework")
                put("batchId", batchId)
            })
        }

        // If the reply can't be decoded as NotificationApiResponse, the error is reported as a
        // failure by the catch.
        val response: NotificationApiResponse = service.httpClient.post(endpoint) {
            contentType(ContentType.Application.Json)
            setBody(requestBody)
        }.body()
        emit(DataState.success(response))
    } catch (e: Exception) {
        // Rethrowing keeps coroutine cancellation from being reported as a failed send.
        if (e is CancellationException) throw e
        println("Error sending homework notification: ${e.message}")
        emit(DataState.failure("Failed to send homework notification: ${e.message}"))
    }
}
