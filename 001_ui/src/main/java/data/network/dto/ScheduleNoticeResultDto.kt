/*
 * Holds an integer id and a send time as a serializable pair.
 */
package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Fields missing from the input decode as zero through these defaults.
 */
@Serializable
data class ScheduleNoticeResultDto(
    val scheduledId: Int = 0,
    val sendAt: Long = 0
)
