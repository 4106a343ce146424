/*
 * Serializable response holding an id, a lastModified value and a list of staff-batch relations.
 */
package data.network

import data.network.dto.StaffBatchRelationDto
import kotlinx.serialization.Serializable

@Serializable
data class UpsertPermissionResponse(
    val id: Int,
    val lastModified: Long,
    val staffBatchRelations: List<StaffBatchRelationDto>
)
