/*
 * Posts the stored admin id and institute code plus the caller's month as a JSON body to
 * sync/attendanceByMonth, and decodes the reply as a LorrizaResponse of AttendanceByMonthResponse.
 */
package repository

import data.network.LorrizaResponse
import data.network.dto.AttendanceByMonthResponse
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal suspend fun NetworkRepositoryImpl.fetchAttendanceByMonth(
    month: String,
): LorrizaResponse<AttendanceByMonthResponse> =
    client.post("sync/attendanceByMonth") {
        setBody(
            buildJsonObject {
                // If either stored value is null, the !! throws while the body is built, before
                // the request goes out.
                put("adminId", sharePref.adminId!!)
                put("instituteCode", sharePref.instituteCode!!)
                put("month", month)
            },
        )
    }.body<LorrizaResponse<AttendanceByMonthResponse>>()
