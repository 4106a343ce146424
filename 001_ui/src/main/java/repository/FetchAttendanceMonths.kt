/*
 * Posts the stored admin id and institute code as a JSON body to sync/attendanceMonths, and
 * decodes the reply as a LorrizaResponse of AttendanceMonthsResponse.
 */
package repository

import data.network.LorrizaResponse
import data.network.dto.AttendanceMonthsResponse
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal suspend fun NetworkRepositoryImpl.fetchAttendanceMonths(): LorrizaResponse<AttendanceMonthsResponse> =
    client.post("sync/attendanceMonths") {
        setBody(
            buildJsonObject {
                // A null stored value throws here, so nothing is sent.
                put("adminId", sharePref.adminId!!)
                put("instituteCode", sharePref.instituteCode!!)
            },
        )
    }.body<LorrizaResponse<AttendanceMonthsResponse>>()
