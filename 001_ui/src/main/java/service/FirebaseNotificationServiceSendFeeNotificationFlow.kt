/*
 * Builds a fee-payment notification for one student and posts it to the notification/send
 * endpoint, reporting progress as a cold Flow of DataState values. It fetches the "fee" title and
 * message templates, with built-in defaults, fills in the amount and batch name, and sends the
 * result as a JSON body through the shared HTTP client. Collectors first see loading, then a
 * single success or failure.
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
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.putJsonObject

import utils.inCurrency

internal fun FirebaseNotificationServiceImpl.sendFeeNotificationFlow(
    amount: String, batchName: String, adminId: Int, studentId: Int,
): Flow<DataState<NotificationApiResponse>> = flow {
    try {
        emit(DataState.loading())
        // Without an institute code the flow emits a failure state and ends.
        val instituteCode = sharePref.instituteCode ?: run {
            emit(DataState.failure("Error: Institute code not found"))
            return@flow
        }
        val (titleTpl, msgTpl) = getTemplate(
            "fee",
            "Fee Payment Recorded",
            "₹{{amount}} fee payment recorded for {{batchName}}".inCurrency()
        )
        // Keys keep their double braces so that they match the literal tokens written in the
        // templates.
        val placeholders = mapOf("{{amount}}" to amount, "{{batchName}}" to batchName)
        val title = replacePlaceholders(titleTpl, placeholders)
        val message = replacePlaceholders(msgTpl, placeholders)
        val payload = buildJsonObject {
            put("adminId", JsonPrimitive(adminId))
            put("instituteCode", JsonPrimitive(instituteCode))
            put("type", JsonPrimitive("fee"))
            put("title", JsonPrimitive(title))
            put("message", JsonPrimitive(message))
            // The endpoint takes a list of student IDs, so the single student is wrapped in a
            // one-element array.
            put("studentIds", buildJsonArray { add(JsonPrimitive(studentId)) })
            // The data object carries the raw amount and batch name beside the already-formatted
            // title and message.
            putJsonObject("data") {
                put("type", JsonPrimitive("fee"))
                put("amount", JsonPrimitive(amount))
                put("batchName", JsonPrimitive(batchName))
            }
        }
        val response = httpClient.post("notification/send") {
            contentType(ContentType.Application.Json)
            setBody(payload)
        }.body<NotificationApiResponse>()
        emit(DataState.success(response))
    } catch (e: Exception) {
        // Cancellation is rethrown so the collecting coroutine stops instead of receiving a
        // failure state.
        if (e is CancellationException) throw e
        println("Error sending fee notification: ${e.message}")
        // A null exception message shows up as the text "Error: null".
        emit(DataState.failure("Error: ${e.message}"))
    }
}
