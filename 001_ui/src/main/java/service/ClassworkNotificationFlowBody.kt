/*
 * Sends a classwork notification for one batch and reports its progress as DataState values to a
 * flow collector. A caller passes a collector to invoke, which emits a loading state first. It
 * then builds a JSON body from the constructor values and the institute code held by the service,
 * and posts it with the service's HTTP client. The response is decoded and emitted as success, and
 * any other exception becomes a failure state.
 */
package service

import data.network.DataState

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

class ClassworkNotificationFlowBody(
    private val batchName: String,
    private val description: String,
    private val service: FirebaseNotificationServiceImpl,
    private val adminId: Int,
    private val batchId: Int
){
    /**
     * Emits at most two states per call: loading, then one success or one failure.
     */
    suspend operator fun invoke(collector: FlowCollector<DataState<NotificationApiResponse>>) {
        try {
            collector.emit(DataState.loading())

            val title = "New Classwork - $batchName"
            // The body is cut to 100 characters plus an ellipsis: a 150-character description
            // becomes 103 characters, while one of exactly 100 stays unchanged.
            val message = "${description.take(100)}${if (description.length > 100) "..." else ""}"

            val instituteCode = service.sharePref.instituteCode
            // Without an institute code the request is skipped and a failure state is emitted
            // after the loading state.
            instituteCode ?: return collector.emit(DataState.failure("Failed to send classwork notification: institute code not found"))
            val response = service.httpClient.post("notification/send-to-batch") {
                contentType(ContentType.Application.Json)
                setBody(
                    buildJsonObject {
                        put("adminId", JsonPrimitive(adminId))
                        put("instituteCode", JsonPrimitive(instituteCode))
                        put("type", JsonPrimitive("classwork"))
                        put("title", JsonPrimitive(title))
                        put("message", JsonPrimitive(message))
                        // Although only one batch is targeted, batchIds is sent as a one-element
                        // array.
                        put("batchIds", JsonArray(listOf(JsonPrimitive(batchId))))
                        put("data", buildJsonObject {
                            put("notificationType", JsonPrimitive("classwork"))
                            put("batchId", JsonPrimitive(batchId))
                        })
                    }
                )
            }.body<NotificationApiResponse>()

            collector.emit(DataState.success(response))

        } catch (e: Exception) {
            // Cancellation is rethrown so that the coroutine still stops, instead of the
            // cancellation being emitted as a failure.
            if (e is CancellationException) throw e
            println("Error sending classwork notification: ${e.message}")
            collector.emit(DataState.failure("Failed to send classwork notification: ${e.message}"))
        }
    }

}
