package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Every flag defaults to false, so a permission missing from the decoded payload is treated as not
 * granted rather than failing deserialization.
 */
@Serializable
data class PermissionDto(
    val student:         Boolean = false,
    val batches:         Boolean = false,
    val attendance:      Boolean = false,
    val fee:             Boolean = false,
    val exams:           Boolean = false,
    val staff:           Boolean = false,
    val staffAttendance: Boolean = false,
    val salary:          Boolean = false,
    val enquiry:         Boolean = false,
    val expense:         Boolean = false,
    val classWork:       Boolean = false,
    val homeWork:        Boolean = false,
    val gallery:         Boolean = false,
    val product:         Boolean = false,
    val announcement:    Boolean = false,
    val studyMaterial:   Boolean = false,
    val awards:          Boolean = false,
    val courses:         Boolean = false,
)
