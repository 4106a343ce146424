/*
 * Registers the device's push token for one staff member as a step that emits into a Flow. It
 * reads the token from the service and ends with success when there is none. It fails when no
 * institute code is stored. Otherwise it posts a JSON body to the staff-token endpoint with the
 * service's HTTP client. Every path that is not cancelled ends by emitting a DataState.
 */
package service

import data.network.DataState

import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

import platform.PlatformType
import platform.getPlatformType

/**
 * Staff-specific FCM token registration.
 * Uses the instituteCode stored in the shared preferences.
 */
internal suspend fun FlowCollector<DataState<Boolean>>.registerStaffTokenFlow(
    adminId: Int,
    staffId: Int,
    service: FirebaseNotificationServiceImpl
) {
    try {
        println("DEBUG FCM Staff: Starting registerStaffToken for adminId=$adminId, staffId=$staffId")

        val fcmToken = service.getFCMToken()
        if (fcmToken == null) {
            println("DEBUG FCM Staff: Token not available (desktop or error)")
            // A null token counts as success, so callers see no error when there is no token to
            // register.
            emit(DataState.success(true))
            return
        }
        println("DEBUG FCM Staff: Got FCM token: ${fcmToken.take(20)}...")

        val instituteCode = service.sharePref.instituteCode
        if (instituteCode == null) {
            println("DEBUG FCM Staff: instituteCode is NULL - cannot register token")
            emit(DataState.failure("instituteCode is null"))
            return
        }
        println("DEBUG FCM Staff: instituteCode=$instituteCode")

        // Any platform other than iOS is reported as "android".
        val platform = if (getPlatformType() == PlatformType.IOS) "ios" else "android"

        val body = buildJsonObject {
            put("adminId", JsonPrimitive(adminId))
            put("instituteCode", JsonPrimitive(instituteCode))
            put("staffId", JsonPrimitive(staffId))
            put("fcmToken", JsonPrimitive(fcmToken))
            put("platform", JsonPrimitive(platform))
        }

        println("DEBUG FCM Staff: Calling notification/register-staff-token...")

        // The status is logged but not checked, so any response that returns without throwing
        // leads to success.
        val response: HttpResponse = service.httpClient.post("notification/register-staff-token") {
            contentType(ContentType.Application.Json)
            setBody(body)
        }

        println("DEBUG FCM Staff: Response status: ${response.status}")
        println("DEBUG FCM Staff: Staff FCM token registered successfully for staffId=$staffId")
        emit(DataState.success(true))

    } catch (e: Exception) {
        // Rethrowing cancellation lets coroutine cancellation pass through instead of being caught
        // and emitted as a failure.
        if (e is CancellationException) throw e
        println("DEBUG FCM Staff ERROR: Failed to register staff FCM token: ${e.message}")
        e.printStackTrace()
        emit(DataState.failure("Error: ${e.message}"))
    }
}
