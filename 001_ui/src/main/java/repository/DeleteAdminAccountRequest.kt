/*
 * Sends a delete-account request for the current admin and decodes the server's reply as a boolean
 * response.
 */
package repository

import data.network.LorrizaResponse
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal suspend fun NetworkRepositoryImpl.deleteAdminAccountRequest(
    reason: String,
    password: String
): LorrizaResponse<Boolean> {
    // The path has no leading slash, so the server it reaches depends on how client is configured.
    return client.post("delete/deleteMyAccount") {
        // The JSON body adds the institute code and admin id, read from sharePref when the call
        // runs, to the caller's reason and password.
        setBody(
            JsonObject(
                mapOf(
                    "reason" to JsonPrimitive(reason),
                    "password" to JsonPrimitive(password),
                    "instituteCode" to JsonPrimitive(value = sharePref.instituteCode),
                    "adminId" to JsonPrimitive(value = sharePref.adminId)
                )
            )
        )
    }.body<LorrizaResponse<Boolean>>()
}
