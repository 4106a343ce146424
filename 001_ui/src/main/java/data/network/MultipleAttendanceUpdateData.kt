package data.network

import data.network.dto.AttendanceDto
import data.network.dto.DeleteRowDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request payload for bulk updating attendance and deleting rows. [attendanceList] contains the attendance rows to
 * update. [deletedRows] contains the rows to delete.
 */
@Serializable
data class MultipleAttendanceUpdateData(
    @SerialName("attendances")
    val attendanceList: List<AttendanceDto>,
    val deletedRows: List<DeleteRowDto>
)
