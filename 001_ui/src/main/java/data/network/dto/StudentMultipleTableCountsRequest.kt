/*
 * Serializable request holding admin, institute, student, batch and table identifiers, plus an
 * optional map of Long values keyed by string.
 */
package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Because lastModified has a default, kotlinx.serialization accepts input that lacks it and omits
 * it when encoding unless encodeDefaults is enabled.
 */
@Serializable
data class StudentMultipleTableCountsRequest(
    val adminId: Int,
    val instituteCode: String,
    val studentId: Int,
    val studentBatchIds: List<Int>,
    val tableNames: List<String>,
    val lastModified: Map<String, Long> = emptyMap()
)
