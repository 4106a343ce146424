/*
 * Serializable bundle of notice details with string-keyed response and stats maps; each field
 * defaults to empty when absent.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class NoticeListDto(
    val details: List<NoticeDetailDto> = emptyList(),
    val responses: Map<String, NoticeMyResponseDto> = emptyMap(),
    val stats: Map<String, NoticeStatsDto> = emptyMap()
)
