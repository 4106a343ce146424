/*
 * Asks the server for file storage usage by posting the stored admin and institute identifiers as
 * a JSON object, then decodes the reply into a LorrizaResponse wrapping the usage data.
 */
package repository

import data.network.LorrizaResponse
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal class FileStorageUsageRequest(private val impl: NetworkRepositoryImpl) {

    suspend operator fun invoke(
    ): LorrizaResponse<FileStorageUsageResponse> =
        impl.client.post("other/fileStorageUsage") {
            // Both adminId and instituteCode must already be set in sharePref, because each !!
            // throws before the request can be sent.
            setBody(
                JsonObject(
                    mapOf(
                        "adminId" to JsonPrimitive(impl.sharePref.adminId!!),
                        "instituteCode" to JsonPrimitive(impl.sharePref.instituteCode!!)
                    )
                )
            )
        }.body()
}
