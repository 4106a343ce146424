/*
 * Batch record for network transfer, with JSON keys matching the property names; a missing
 * lastModified falls back to the current time in epoch seconds.
 */
package data.network.dto

import kotlinx.datetime.Clock
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * batchImage, batchName and batchStatus have no defaults, so they must be present when decoding,
 * while batchId may be null.
 */
@Serializable
data class BatchDto(
    @SerialName("batchId")
    var batchId: Int?,
    @SerialName("batchImage")
    var batchImage: Int,
    @SerialName("batchName")
    var batchName: String,
    @SerialName("batchStatus")
    var batchStatus: Int,
    @SerialName("dayStartTime")
    var dayStartTime: Int? = null,
    @SerialName("activeDays")
    var activeDays: Int? = null,
    @SerialName("lastModified")
    val lastModified: Long = Clock.System.now().epochSeconds,
)
