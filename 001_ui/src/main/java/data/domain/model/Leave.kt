/*
 * Holds one leave record for a subject: a date range, type, status, optional reason, and the staff
 * ids that applied for and reviewed it.
 */
package data.domain.model

import data.localDb.enumPackage.LeaveStatus
import data.localDb.enumPackage.LeaveSubjectType
import data.localDb.enumPackage.LeaveType

import kotlinx.datetime.LocalDate

/**
 * Every field is var, so a record can be changed in place; leaveId, reason and both staff ids may
 * be null.
 */
data class Leave(
    var leaveId: Int?,
    var subjectType: LeaveSubjectType,
    var subjectId: Int,
    var fromDate: LocalDate,
    var toDate: LocalDate,
    var reason: String?,
    var leaveType: LeaveType,
    var status: LeaveStatus,
    var appliedByStaffId: Int?,
    var reviewedByStaffId: Int?,
    var lastModified: Long
)
