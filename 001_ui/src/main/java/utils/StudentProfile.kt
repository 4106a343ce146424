/*
 * Holds a student's profile with institute, admin and optional batch details as an immutable value
 * for kotlinx.serialization.
 */
package utils

import kotlinx.serialization.Serializable

/**
 * Decoding fails if a property without a default is missing.
 */
@Serializable
data class StudentProfile(
    val studentId: Int,
    val name: String,
    val mobile: String,
    val pic: String? = null,
    val instituteCode: String,
    val instituteName: String,
    val instituteImage: String? = null,
    val institutePhone: String? = null,
    val instituteAddress: String? = null,
    val adminId: Int,
    val batchId: Int? = null,
    val batchName: String? = null,
    val password: String = ""
)
