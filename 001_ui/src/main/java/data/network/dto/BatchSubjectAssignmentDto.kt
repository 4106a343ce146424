/*
 * Carries one assignment record for kotlinx.serialization, tying a batch, optional section and
 * subject to a staff member alongside admin id and lastModified; each JSON key equals its property
 * name.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON lacking sectionId or periodsPerWeek decodes with null, while any other missing key makes
 * decoding throw a SerializationException.
 */
@Serializable
data class BatchSubjectAssignmentDto(
    @SerialName("batchSubjectAssignmentId")
    val batchSubjectAssignmentId: Int,
    @SerialName("adminId")
    val adminId: Int,
    @SerialName("batchId")
    val batchId: Int,
    @SerialName("sectionId")
    val sectionId: Int? = null,
    @SerialName("subjectId")
    val subjectId: Int,
    @SerialName("staffId")
    val staffId: Int,
    @SerialName("periodsPerWeek")
    val periodsPerWeek: Int? = null,
    @SerialName("lastModified")
    val lastModified: Long
)
