/*
 * Holds the full state of the leave add and edit form as one immutable data class, so a change
 * means building a new value, for example with copy.
 */
package ui.leave

import data.localDb.enumPackage.LeaveStatus
import data.localDb.enumPackage.LeaveSubjectType
import data.localDb.enumPackage.LeaveType
import kotlinx.datetime.LocalDate
import utils.newLocalDate

/**
 * Every field has a default, so LeaveForm() gives a STAFF subject, Casual type and equal from and
 * to dates.
 */
data class LeaveForm(
    val leaveId: Int? = null, val subjectType: LeaveSubjectType = LeaveSubjectType.STAFF,
    val subjectId: Int? = null, val subjectName: String = "", val subjectLocked: Boolean = false,
    val personQuery: String = "", val leaveType: LeaveType = LeaveType.Casual,
    val from: LocalDate = newLocalDate(), val to: LocalDate = newLocalDate(), val reason: String = "",
    val originalStatus: LeaveStatus? = null, val picking: Int = 0,
    val personError: Boolean = false, val askDelete: Boolean = false, val saving: Boolean = false,
)
