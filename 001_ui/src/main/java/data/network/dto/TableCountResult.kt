/*
 * Holds one table's count, last-modified time, optional error and server time.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class TableCountResult(
    val totalCount: Int = 0,
    val lastModified: Long = 0,
    val error: String? = null,
    val serverTime: Long? = null
)
