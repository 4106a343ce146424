/*
 * Serializable record of one staff entry event, with nullable before and after strings.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * entryLogId is serialized under the key "uid", and lastModified is an Int rather than a Long.
 */
@Serializable
data class StaffEntryLogDto(
    @SerialName("uid")          val entryLogId: Int,
    val staffId: Int,
    val event: Int,
    val isBefore: String?,
    val isAfter: String?,
    val lastModified: Int,
)
