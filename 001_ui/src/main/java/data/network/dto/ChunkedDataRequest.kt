/*
 * Serializable parameters for fetching one table's data in chunks, identified by admin and
 * institute.
 */
package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Defaults request the first chunk: offset 0, limit 500, with no lastModified or afterId filter.
 */
@Serializable
data class ChunkedDataRequest(
    val adminId: Int,
    val instituteCode: String,
    val tableName: String,
    val limit: Int = 500,
    val offset: Int = 0,
    val lastModified: Long? = null,
    val afterId: Long? = null
)
