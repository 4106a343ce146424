/*
 * Builds an attendance push notification and sends it to the backend as a cold Flow, so nothing
 * runs until it is collected. It fills the stored or default templates with the status, batch and
 * date, then posts the JSON to notification/send. Collectors see loading first, then one success
 * or failure state.
 */
package service

import data.network.DataState

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// ⭐ Send attendance notification
fun FirebaseNotificationServiceImpl.sendAttendanceNotification(
    status: String,
    batchName: String,
    date: String,
    adminId: Int,
    studentIds: List<Int>
): Flow<DataState<NotificationApiResponse>> = flow {
    try {
        emit(DataState.loading())

        // With no stored institute code, the flow ends right after loading and emits neither
        // success nor failure.
        val instituteCode = sharePref.instituteCode ?: return@flow

        // The literals carry the same placeholder tokens as the keys in values below.
        val (titleTemplate, messageTemplate) = getTemplate(
            "attendance",
            "Attendance Marked",
            "Your attendance is marked as {{status}} for {{batchName}} on {{date}}"
        )

        // Keys include the braces so that each whole token in the template is replaced.
        val values = mapOf(
            "{{status}}" to status,
            "{{batchName}}" to batchName,
            "{{date}}" to date
        )

        val title = replacePlaceholders(titleTemplate, values)
        val message = replacePlaceholders(messageTemplate, values)

        // The type appears twice: once at the top level and again in data with batchName and date.
        val body = JsonObject(
            mapOf(
                "adminId" to JsonPrimitive(adminId),
                "instituteCode" to JsonPrimitive(instituteCode),
                "type" to JsonPrimitive("attendance"),
                "title" to JsonPrimitive(title),
                "message" to JsonPrimitive(message),
                "studentIds" to JsonArray(studentIds.map { JsonPrimitive(it) }),
                "data" to JsonObject(
                    mapOf(
                        "type" to JsonPrimitive("attendance"),
                        "batchName" to JsonPrimitive(batchName),
                        "date" to JsonPrimitive(date)
                    )
                )
            )
        )

        // If the response cannot be read as NotificationApiResponse, the exception is thrown and
        // handled by the catch.
        val response = httpClient.post("notification/send") {
            contentType(ContentType.Application.Json)
            setBody(body)
        }.body<NotificationApiResponse>()

        emit(DataState.success(response))

    } catch (e: Exception) {
        // This rethrow keeps coroutine cancellation from being reported as a failure.
        if (e is CancellationException) throw e
        println("Error sending attendance notification: ${e.message}")
        emit(DataState.failure("Error: ${e.message}"))
    }
}
