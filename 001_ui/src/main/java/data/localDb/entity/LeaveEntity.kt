/*
 * Defines the Room row for one leave request, which covers a subject over a date range and records
 * its leave type, status and the staff involved.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import data.localDb.enumPackage.LeaveStatus
import data.localDb.enumPackage.LeaveSubjectType
import data.localDb.enumPackage.LeaveType
import kotlinx.datetime.LocalDate

/**
 * Rows are stored in table LeaveRequest; Room never generates leaveId, so callers must supply it,
 * and lastModified is kept as a plain Long.
 */
@Entity(tableName = "LeaveRequest")
data class LeaveEntity(
    @PrimaryKey(autoGenerate = false)
    var leaveId:Int?,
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
