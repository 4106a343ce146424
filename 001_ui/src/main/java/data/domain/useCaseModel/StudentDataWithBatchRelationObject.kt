/*
 * Holds a student's profile, login and contact fields flattened together with one batch link's
 * fields, as a single immutable value.
 */
package data.domain.useCaseModel

import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import kotlinx.datetime.LocalDate

/**
 * The batch fields are nullable, so a value can carry a student without batch data; customFields
 * alone defaults to null and may be omitted.
 */
data class StudentDataWithBatchRelationObject(
    val studentId: Int,
    val status: ActiveCloseStatus,
    val name: String,
    val father: String?,
    val mother: String?,
    val dob: LocalDate?,
    val gender: Gender,
    val address: String?,
    val pic: String?,
    val rollNumber: Int?,
    val aadharNumber: String?,
    val caste: String?,
    val schoolName: String?,
    val standard: String?,
    val password: String,
    val mobileT: String,
    val mobileW: String,
    val lastSeen: Long?,
    val batchId: Int?,
    val batchName: String?,
    val batchStudentRelationId: Int?,
    val joinDate: LocalDate?,
    val endDate: LocalDate?,
    val customFields : String ?= null
)
