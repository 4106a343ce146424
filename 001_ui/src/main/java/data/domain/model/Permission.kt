/*
 * Holds one on/off flag per feature area as a data class that kotlinx.serialization can encode and
 * decode.
 */
package data.domain.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding input that lacks a key uses that default: false for most
 * areas, but true for chat, questionBank, doubts and onlineClasses. A no-argument Permission() has
 * only those four flags set to true.
 */
@Serializable
data class Permission(
    val student: Boolean = false,
    val batches: Boolean = false,
    val attendance: Boolean = false,
    val fee: Boolean = false,
    val exams: Boolean = false,
    val staff: Boolean = false,
    val staffAttendance: Boolean = false,
    val salary: Boolean = false,
    val enquiry: Boolean = false,
    val expense: Boolean = false,
    val classWork: Boolean = false,
    val homeWork: Boolean = false,
    val gallery: Boolean = false,
    val product: Boolean = false,
    val announcement: Boolean = false,
    val studyMaterial: Boolean = false,
    val awards: Boolean = false,
    val courses: Boolean = false,
    val quiz: Boolean = false,
    val studentPersonalInfo: Boolean = false,
    val chat: Boolean = true,
    val questionBank: Boolean = true,
    val doubts: Boolean = true,
    val onlineClasses: Boolean = true
)
