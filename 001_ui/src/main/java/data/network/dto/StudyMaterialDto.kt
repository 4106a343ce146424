/*
 * Holds one study material record as carried over the network, converted through
 * kotlinx.serialization.
 */
package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be missing from the input; a missing field without one, such as fileId
 * or createdAt, makes decoding fail.
 */
@Serializable
data class StudyMaterialDto(
    val materialId: Int,
    val adminId: Int,
    val title: String,
    val description: String? = null,
    val fileId: String,
    val fileName: String? = null,
    val mimeType: String? = null,
    val sizeBytes: Long = 0,
    val subject: String? = null,
    val targetType: String,
    val targetBatchIds: List<Int>? = null,
    val uploadedByStaffId: Int? = null,
    val isActive: Int = 1,
    val createdAt: Long,
    val lastModified: Long
)
