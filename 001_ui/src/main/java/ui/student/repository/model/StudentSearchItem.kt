/*
 * Holds one student as a search result: identity, status, personal and school details, two mobile
 * numbers, custom fields as JSON values, and the batches the student is assigned to.
 */
package ui.student.repository.model

import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import kotlinx.serialization.json.JsonElement

/**
 * Most optional text fields default to empty strings, lastSeen to null and customFields to an
 * empty map, so callers may leave them out, but the batch list has no default and must always be
 * given.
 */
data class StudentSearchItem(
    val studentId: Int,
    val status: ActiveCloseStatus,
    val pic: String?,
    val name: String,
    val fatherName: String? = "",
    val motherName: String? = "",
    val dob: String,
    val gender: Gender,
    val address: String? = "",
    val rollNumber: Int,
    val aadharNumber: String = "",
    val caste: String = "",
    val schoolName: String = "",
    val standard: String = "",
    val password: String = "",
    val mobileT: String,
    val mobileW: String,
    val lastSeen: Long? = null,
    val customFields: Map<String, JsonElement> = mapOf(),
    val assignedBatchStudentSearchItem: List<AssignedBatchStudentSearchItem>
)
