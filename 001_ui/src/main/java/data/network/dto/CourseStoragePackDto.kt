package data.network.dto

import kotlinx.serialization.Serializable

/**
 * A course-storage pack.
 *
 *  - [code]        pack identifier
 *  - [limitBytes]  storage limit of the pack, in bytes
 *  - [monthlyPaise]/[yearlyPaise] price for the monthly / yearly tier, in paise
 */
@Serializable
data class CourseStoragePackDto(
    val code: String,
    val limitBytes: Long,
    val monthlyPaise: Long,
    val yearlyPaise: Long,
)
