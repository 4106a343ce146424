/*
 * Sends one POST to upsert/stopFees whose JSON body joins the stored admin and institute
 * identifiers, the fee and end-date pairs, and the repository's current watermarks, then decodes
 * the reply.
 */
package repository

import data.network.SyncOnWriteResponse
import data.network.LorrizaResponse
import data.network.dto.LastModifiedDto
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.datetime.LocalDate
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import utils.DateFormat
import utils.getStringFromDate

/**
 * Stops specific student fees by ending their validity on given end dates.
 *
 * Builds the payload locally:
 * ```
 * {
 *   "adminId": 1,
 *   "instituteCode": "INS123",
 *   "fees": [ { "feeStudentRelationId": 101, "endDate": "2026-03-31" } ],
 *   "lastModifiedDto": { ... }
 * }
 * ```
 */
internal class StopFeesCall(
    private val impl: NetworkRepositoryImpl,
    private val fees: List<Pair<Int, LocalDate>>
) {
    suspend operator fun invoke(): LorrizaResponse<SyncOnWriteResponse<JsonObject>> {
        // body() decodes the reply into the declared LorrizaResponse of SyncOnWriteResponse type.
        return impl.client.post("upsert/stopFees") {
            setBody(buildJsonObject {
                // The !! on adminId and instituteCode throws before any request is sent when
                // either is missing from preferences.
                put("adminId", impl.sharePref.adminId!!)
                put("instituteCode", impl.sharePref.instituteCode!!)
                put("fees", buildJsonArray {
                    // Pairs become array entries in list order, and an empty list sends an empty
                    // fees array; fee 7 ending 5 Jan 2025 gives feeStudentRelationId 7, endDate
                    // "2025-01-05".
                    this@StopFeesCall.fees.forEach { (feeId, endDate) ->
                        add(buildJsonObject {
                            put("feeStudentRelationId", feeId)
                            put("endDate", getStringFromDate(endDate, DateFormat.YYYY_MM_DD_SQL))
                        })
                    }
                })
                // Watermarks are read while the body is built and encoded with LastModifiedDto's
                // serializer as a nested object.
                put("lastModifiedDto", Json.encodeToJsonElement(LastModifiedDto.serializer(), this@StopFeesCall.impl.watermarks()))
            })
        }.body()
    }
}
