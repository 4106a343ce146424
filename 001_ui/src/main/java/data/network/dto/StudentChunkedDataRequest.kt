package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Request DTO for student chunked data fetch operations
 */

@Serializable
data class StudentChunkedDataRequest(
    val adminId: Int,
    val instituteCode: String,
    val studentId: Int,
    val studentBatchIds: List<Int>,
    val tableName: String,
    val limit: Int = 500,
    val offset: Int = 0,
    val lastModified: Long? = 0L
)
