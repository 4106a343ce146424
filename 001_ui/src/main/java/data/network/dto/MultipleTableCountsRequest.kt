/*
 * Serializable payload of admin id, institute code and table names, plus a lastModified map that
 * defaults to empty when omitted.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class MultipleTableCountsRequest(
    val adminId: Int,
    val instituteCode: String,
    val tableNames: List<String>,
    val lastModified: Map<String, Long> = emptyMap(),
)
