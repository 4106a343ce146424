/*
 * Carries a single leave record through kotlinx.serialization, with each property mapped to a
 * serialized key of the same name.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When decoding, reason and both staff ids fall back to null if their keys are absent, while every
 * other field must appear.
 */
@Serializable
data class LeaveDto(
    @SerialName("leaveId")
    val leaveId: Int?,
    @SerialName("subjectType")
    val subjectType: String,
    @SerialName("subjectId")
    val subjectId: Int,
    @SerialName("fromDate")
    val fromDate: String,
    @SerialName("toDate")
    val toDate: String,
    @SerialName("reason")
    val reason: String? = null,
    @SerialName("leaveType")
    val leaveType: String,
    @SerialName("status")
    val status: String,
    @SerialName("appliedByStaffId")
    val appliedByStaffId: Int? = null,
    @SerialName("reviewedByStaffId")
    val reviewedByStaffId: Int? = null,
    @SerialName("lastModified")
    val lastModified: Long
)
