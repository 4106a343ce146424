/*
 * Holds serializable storage quota and plan data; every property has a default, so
 * kotlinx.serialization decoding accepts input missing any field.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class CourseStorageDto(
    val usedBytes: Long = 0L,
    val limitBytes: Long = 0L,
    val planCode: String = "FREE",
    val validUntil: Long? = null,
    val lapsed: Boolean = false,
    val freeBytes: Long = 0L,
    val packs: List<CourseStoragePackDto> = emptyList(),
    val purchaseUrl: String = ""
)
