/*
 * Registers this device's push token for a student with the backend and reports the outcome to the
 * collector as a DataState. It asks the service for the token, reads the institute code from its
 * shared preferences, builds a JSON body and posts it through the service's HTTP client. A missing
 * token ends the flow with success, while a missing institute code or any thrown exception ends it
 * with a failure. Only one terminal state is emitted on each path.
 */
package service

import data.network.DataState
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import platform.PlatformType
import platform.platformType

internal suspend fun FlowCollector<DataState<Boolean>>.registerStudentTokenFlow(
    impl: FirebaseNotificationServiceImpl,
    adminId: Int,
    studentId: Int
) {
    try {
        println("DEBUG FCM: Starting registerStudentToken for adminId=$adminId, studentId=$studentId")
        val fcmToken = impl.getFCMToken()
        // A null token is reported as success rather than failure, so callers see no error when no
        // token exists.
        if (fcmToken == null) {
            println("DEBUG FCM: Token not available (desktop or error)")
            emit(DataState.success(true))
            return
        }
        // Logs only the first 20 characters of the token.
        println("DEBUG FCM: Got FCM token: ${fcmToken.take(20)}...")

        val instituteCode = impl.sharePref.instituteCode
        if (instituteCode == null) {
            println("DEBUG FCM: instituteCode is NULL - cannot register token")
            emit(DataState.failure("instituteCode is null"))
            return
        }
        println("DEBUG FCM: instituteCode=$instituteCode")

        // Any platform other than iOS, desktop included, is labelled "android".
        val platform = if (platformType == PlatformType.IOS) "ios" else "android"
        val body = buildJsonObject {
            put("adminId", adminId)
            put("instituteCode", instituteCode)
            put("studentId", studentId)
            put("fcmToken", fcmToken)
            put("platform", platform)
        }

        println("DEBUG FCM: Calling notification/register-token...")
        val response = impl.httpClient.post("notification/register-token") {
            contentType(ContentType.Application.Json)
            setBody(body)
        }
        println("DEBUG FCM: Response status: ${response.status}")

        println("DEBUG FCM: Student FCM token registered successfully for studentId=$studentId")
        emit(DataState.success(true))
    } catch (e: Exception) {
        // Cancellation is rethrown so a cancelled coroutine stops instead of emitting a failure.
        if (e is kotlin.coroutines.cancellation.CancellationException) throw e
        println("DEBUG FCM ERROR: Failed to register student FCM token: ${e.message}")
        e.printStackTrace()
        emit(DataState.failure("Error: ${e.message}"))
    }
}
