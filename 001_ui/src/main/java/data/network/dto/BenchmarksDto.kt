package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Institute-peer benchmark payload.
 *
 * Every field has a default, so a response missing any of them still decodes.
 */
@Serializable
data class BenchmarksDto(
    val available: Boolean = false,
    val minAttendanceDays: Int = 0,
    val minStudents: Int = 0,
    val computedOn: String? = null,
    val groupKind: String? = null,
    val instituteType: String? = null,
    val sizeBand: String? = null,
    val peerCount: Int = 0,
    val outsideIndia: Boolean = false,
    val highlights: List<BenchmarkHighlightDto> = emptyList(),
)
