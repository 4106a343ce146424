package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A calendar entry as the server sends it: the type and category by name, dates as
 * "yyyy-MM-dd" and the two flags as 0/1.
 */
@Serializable
data class CalendarEntryDto(
    @SerialName("calendarEntryId") val calendarEntryId: Int? = null,
    @SerialName("entryType") val entryType: String,
    @SerialName("title") val title: String,
    @SerialName("description") val description: String? = null,
    @SerialName("category") val category: String,
    @SerialName("fromDate") val fromDate: String,
    @SerialName("toDate") val toDate: String,
    @SerialName("startTime") val startTime: String? = null,
    @SerialName("endTime") val endTime: String? = null,
    @SerialName("appliesToAllBatches") val appliesToAllBatches: Int = 1,
    @SerialName("visibleToStudents") val visibleToStudents: Int = 1,
    @SerialName("lastModified") val lastModified: Long = 0L
)
