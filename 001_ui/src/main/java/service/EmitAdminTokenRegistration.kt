/*
 * Registers this device's FCM token for an admin with the backend and reports the outcome into a
 * flow as a DataState. It reads the token and institute code from the given service, builds a JSON
 * body with a platform label, posts it through the service's HTTP client, and then emits success
 * or failure.
 */
package service

import data.network.DataState

import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

import platform.PlatformType
import platform.getPlatformType

suspend fun FlowCollector<DataState<Boolean>>.emitAdminTokenRegistration(
    adminId: Int,
    service: FirebaseNotificationServiceImpl
){
    try {
        println("DEBUG FCM Admin: Starting registerAdminToken for adminId=$adminId")
        val fcmToken = service.getFCMToken()
        // A missing token is not treated as an error. The flow gets success(true) and no request
        // is sent.
        if (fcmToken == null) {
            println("DEBUG FCM Admin: Token not available (desktop or error)")
            emit(DataState.success(true))
            return
        }
        println("DEBUG FCM Admin: Got FCM token: ${fcmToken.take(20)}...")

        val instituteCode = service.sharePref.instituteCode
        // Unlike a missing token, a missing institute code is reported as a failure, because the
        // request body needs it.
        if (instituteCode == null) {
            println("DEBUG FCM Admin: instituteCode is NULL - cannot register token")
            emit(DataState.failure("instituteCode is null"))
            return
        }
        println("DEBUG FCM Admin: instituteCode=$instituteCode")

        // Any platform other than iOS is labelled android.
        val platform = if (getPlatformType() == PlatformType.IOS) "ios" else "android"

        val body = buildJsonObject {
            put("adminId", JsonPrimitive(adminId))
            put("instituteCode", JsonPrimitive(instituteCode))
            put("fcmToken", JsonPrimitive(fcmToken))
            put("platform", JsonPrimitive(platform))
        }

        println("DEBUG FCM Admin: Calling notification/register-admin-token...")
        val response = service.httpClient.post("notification/register-admin-token") {
            contentType(ContentType.Application.Json)
            setBody(body)
        }

        // The status is only logged. Success is emitted once the post returns without throwing,
        // whatever status came back.
        println("DEBUG FCM Admin: Response status: ${response.status}")
        println("DEBUG FCM Admin: Admin FCM token registered successfully for adminId=$adminId")
        emit(DataState.success(true))
    } catch (e: Exception) {
        // Let coroutine cancellation propagate instead of reporting it as a failure
        if (e is CancellationException) throw e
        println("DEBUG FCM Admin ERROR: Failed to register admin FCM token: ${e.message}")
        e.printStackTrace()
        // Any other exception, from the token lookup or the request, becomes a failure carrying
        // its message.
        emit(DataState.failure("Error: ${e.message}"))
    }
}
