/*
 * Carries one section record for kotlinx.serialization, with each JSON key spelled the same as its
 * Kotlin property.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only classTeacherId may be absent from input; it then decodes as null.
 */
@Serializable
data class SectionDto(
    @SerialName("sectionId")
    val sectionId: Int,
    @SerialName("adminId")
    val adminId: Int,
    @SerialName("batchId")
    val batchId: Int,
    @SerialName("name")
    val name: String,
    @SerialName("classTeacherId")
    val classTeacherId: Int? = null,
    @SerialName("lastModified")
    val lastModified: Long
)
