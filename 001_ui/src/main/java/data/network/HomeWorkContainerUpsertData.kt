/*
 * Serializable payload pairing an id with homework DTOs and a Long last-modified value.
 */
package data.network

import data.network.dto.HomeWorkDto
import kotlinx.serialization.Serializable

@Serializable
data class HomeWorkContainerUpsertData(
    val id: Int,
    val homeWorks: List<HomeWorkDto>,
    val lastModified: Long,
)
