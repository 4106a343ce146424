/*
 * Serializable record pairing a staff id with a batch id.
 */
package data.network.dto

import kotlinx.datetime.Clock
import kotlinx.serialization.Serializable

/**
 * When lastModified is omitted, it takes the current epoch milliseconds at construction;
 * relationId may be null.
 */
@Serializable
data class StaffBatchRelationDto(
    var relationId: Int?,
    var staffId: Int,
    var batchId: Int,
    var lastModified:Long = Clock.System.now().toEpochMilliseconds()
)
