package data.network.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Response DTO for a single chunk of data from a table.
 */
@Serializable
data class ChunkedDataResponse(
    val tableName: String,
    val items: List<JsonElement>,
    val totalCount: Int,
    val hasMore: Boolean,
    val nextOffset: Int,
    val currentOffset: Int,
    val limit: Int,
    val nextAfterId: Long? = null
)
