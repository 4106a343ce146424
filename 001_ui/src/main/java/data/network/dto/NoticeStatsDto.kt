/*
 * Serializable set of six integer counters, each decoding as zero when its field is absent.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class NoticeStatsDto(
    val audience: Int = 0,
    val seen: Int = 0,
    val ack: Int = 0,
    val yes: Int = 0,
    val no: Int = 0,
    val maybe: Int = 0,
)
