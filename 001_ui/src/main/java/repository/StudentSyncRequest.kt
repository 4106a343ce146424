/*
 * Serializable request body holding admin id, institute code, student id and a last-modified DTO.
 */
package repository

import data.network.dto.LastModifiedDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each JSON key equals its property name.
 */
@Serializable
data class StudentSyncRequest(
    @SerialName("adminId")
    val adminId: Int,
    @SerialName("instituteCode")
    val instituteCode: String,
    @SerialName("studentId")
    val studentId: Int,
    @SerialName("lastModified")
    val lastModified: LastModifiedDto
)
